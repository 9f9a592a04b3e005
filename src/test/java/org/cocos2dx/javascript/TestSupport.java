package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the main looper, started activities, scripts handed to the engine, and exits stopped. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        // Runs what is due on the main looper, so posted callbacks are done before a test reads
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game activity, created as the launcher screen starts it; the log starts empty after that. */
    public static LaunchActivity launchGame() {
        LaunchActivity game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Startup posts run here first, so the cleared log holds only what the test itself causes.
        idle();
        ShadowLog.clear();
        return game;
    }

    /** Sets the channel that the manifest's UMENG_CHANNEL meta-data gives. */
    public static void setChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the package info that the package manager hands out, so later meta-data reads
        // see the channel. metaData must already exist, so the manifest has to declare some
        // meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    /** The next activity the given one started (the permission screen aside), waiting a little for posts from other threads. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Tries 100 times, 20 ms apart (about 2 s), then fails. A permission request is taken and
        // skipped, so no test sees it.
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue;
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    /** Whether the image view gets its image, which AQuery and Glide read on their own threads and set on the main looper. */
    public static boolean loaded(ImageView image) throws InterruptedException {
        // Tries 250 times, 20 ms apart (about 5 s), and gives false rather than failing.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return image.getDrawable() != null;
    }

    /** Every script handed to the engine so far. */
    public static List<String> scripts() {
        idle();
        List<String> scripts = new ArrayList<>();
        // Each log line under the bridge's tag counts as one script, in the order logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Runs the action with System.exit stopped; true when it tried to end the process. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Needs a JVM that still lets a security manager be set at run time. Every other
        // permission stays allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // Any SecurityException counts as an exit, including one that the action throws
            // itself.
            return true;
        } finally {
            // The previous manager comes back even when the action throws something else.
            System.setSecurityManager(previous);
        }
    }
}
