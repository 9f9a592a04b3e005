/*
 * Runs the whole launch once and prints each screen as it opens. LogoActivity is set up, and any
 * permission request it made is answered by granting every requested permission. After that, the
 * intent each activity starts is built and set up in turn until the current activity is a
 * LaunchActivity. Finally the looper is idled and every script that TestSupport recorded is
 * printed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would: LogoActivity, Allow on the permission request, then each
 * activity started in turn until LaunchActivity is resumed. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
        System.out.println("screen: " + activity.getClass().getName());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A null request means LogoActivity asked for nothing, so there is nothing to answer.
        if (request != null) {
            System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + " -> Allow");
            // The permissions are granted in the shadow application before the callback runs, so
            // any check made inside onRequestPermissionsResult finds them held.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        while (!(activity instanceof LaunchActivity)) {
            Intent next = TestSupport.nextStarted(activity);
            // The class is loaded from the name in the intent's component, and each activity is
            // built with the intent that started it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + activity.getClass().getName());
        }
        TestSupport.idle();
        for (String script : TestSupport.scripts()) {
            System.out.println("script: " + script);
        }
        ShadowLog.clear();
    }
}
