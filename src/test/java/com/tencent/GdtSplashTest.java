/*
 * Checks the GDT splash screen under Robolectric by moving the main looper's clock forward. Each
 * test first runs LogoActivity as a later launch, with the permissions already granted and the
 * first-play flag cleared, to get the intent that opens GdtSplashActivity. It then builds the
 * splash from that intent and checks the countdown label, the hand-off to LaunchActivity and that
 * the splash finishes. Timing checks depend on idleFor moving virtual time in fixed steps, so each
 * asserted boundary is the sum of the steps before it.
 */
package com.tencent;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soulgame.sgsdkproject.sgtool.SharedPreferencesUtil;

import org.cocos2dx.javascript.LaunchActivity;
import org.cocos2dx.javascript.LogoActivity;
import org.cocos2dx.javascript.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import sdk.ggs.proxy.SGAdsProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GDT splash that a later launch shows before the game. */
@RunWith(RobolectricTestRunner.class)
public class GdtSplashTest {

    /** Launches the game as a second time (permissions granted): the splash it opens. */
    private static Intent laterLaunch() throws InterruptedException {
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        // All five runtime permissions are granted up front, so LogoActivity has nothing to ask
        // for and goes straight to the screen it starts next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Setting first_play_game to false in the sg_game_config preferences makes this a later
        // launch; LaunchTest shows that a first play goes to LaunchActivity instead.
        SharedPreferencesUtil.editBoolean(app, "sg_game_config", "first_play_game", false);
        Intent intent = TestSupport.nextStarted(Robolectric.buildActivity(LogoActivity.class).setup().get());
        // Failing here, when the launch went anywhere but the splash, keeps every caller starting
        // from a real splash intent.
        assertEquals(GdtSplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<GdtSplashActivity> splash(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the splash is shown on
        // screen; the no-ad test leaves out visible() to get the opposite case.
        ActivityController<GdtSplashActivity> splash = Robolectric.buildActivity(GdtSplashActivity.class, intent).setup();
        TestSupport.idle();
        return splash;
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given milliseconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves a view id from its resource name at run time; getIdentifier returns 0 when the
        // app package has no id with that name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void assertGameStarted(GdtSplashActivity splash) {
        // getNextStartedActivity also removes the intent it returns, so a second call for the same
        // start would get null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheSplashWithItsCountdownThenTheGame() throws Exception {
        GdtSplashActivity splash = splash(laterLaunch()).get();
        ViewGroup container = splash.findViewById(id("splash_container"));
        // The container's first child is a TextView holding the ad text, which shows that an ad
        // was filled and added.
        assertEquals("GDT splash ad 2500000000000004", ((TextView) container.getChildAt(0)).getText().toString());
        TextView skip = splash.findViewById(id("skip_view"));
        // The skip label starts at 5 and drops by one each second: after 1000 ms it reads 4.
        assertEquals("跳过5", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过4", skip.getText().toString());
        // After 4500 ms in total nothing has been started yet; the next 1000 ms (5500 ms total)
        // passes the five-second mark, and the game starts.
        idleFor(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1000);
        assertGameStarted(splash);
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() throws Exception {
        ActivityController<GdtSplashActivity> splash = splash(laterLaunch());
        // Pausing and then idling past the countdown (6000 ms) must not start the game, and the
        // splash must not finish while it is paused.
        splash.pause();
        idleFor(6000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
        // Resuming alone, with no further idling, is enough to start the game and finish the
        // splash.
        splash.resume();
        assertGameStarted(splash.get());

        // Paused and back before the end: the dismissal goes on at once.
        splash = splash(laterLaunch());
        splash.pause().resume();
        // 6000 ms covers the whole five-second countdown, so the normal dismissal has to have run
        // by then.
        idleFor(6000);
        assertGameStarted(splash.get());
    }

    @Test
    public void withoutAnAdTheGameFollowsTheFiveSecondTimerOrTheMinimumTime() throws Exception {
        // Never shown on screen, so the ad never presents: the 5 s timer moves on.
        GdtSplashActivity unseen = Robolectric.buildActivity(GdtSplashActivity.class, laterLaunch())
                .create().start().resume().get();
        // At 4500 ms the skip label is still empty and nothing has started; after 1000 ms more
        // (5500 ms total) the five-second timer has passed and the game starts.
        idleFor(4500);
        assertEquals("", ((TextView) unseen.findViewById(id("skip_view"))).getText().toString());
        assertNull(shadowOf(unseen).getNextStartedActivity());
        idleFor(1000);
        assertGameStarted(unseen);

        // No fill: the game follows 2 s after the fetch (measured on the wall clock).
        Intent intent = laterLaunch();
        // The configured splash id is saved so the finally block can put it back, because
        // SGAdsProxy.getInstance() hands every later test the same config.
        String id = SGAdsProxy.getInstance().getString("splash_25_AdsID");
        SGAdsProxy.getInstance().getConfig().setProperty("splash_25_AdsID", "0");
        GdtSplashActivity noFill;
        // The id only has to be "0" while the splash is built and fetches its ad, so it is
        // restored as soon as the build returns.
        try {
            noFill = splash(intent).get();
        } finally {
            SGAdsProxy.getInstance().getConfig().setProperty("splash_25_AdsID", id);
        }
        // An empty container shows that no ad view was added.
        assertEquals(0, ((ViewGroup) noFill.findViewById(id("splash_container"))).getChildCount());
        // 1500 ms after the fetch nothing has started; by 2500 ms the game has.
        idleFor(1500);
        assertNull(shadowOf(noFill).getNextStartedActivity());
        idleFor(1000);
        assertGameStarted(noFill);
    }

    /** The splash with its next-screen name read from app_name, which names no class. */
    public static class NoNextScreenSplash extends GdtSplashActivity {
        /**
         * Wraps the real resources so that a lookup of gdt_splash_name resolves to app_name
         * instead; every other name passes through unchanged.
         */
        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String type, String pkg) {
                    return super.getIdentifier("gdt_splash_name".equals(name) ? "app_name" : name, type, pkg);
                }
            };
        }
    }

    @Test
    public void skipWithAMissingNextScreenStillFinishes() throws Exception {
        // Built here rather than through splash(), which always builds GdtSplashActivity itself
        // and not this subclass.
        NoNextScreenSplash splash = Robolectric.buildActivity(NoNextScreenSplash.class, laterLaunch()).setup().get();
        TestSupport.idle();
        // Skip must still finish the splash even though the next-screen class name cannot be
        // resolved.
        splash.findViewById(id("skip_view")).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipWithJumpGameFalseOnlyFinishes() throws Exception {
        // With the jumpGame extra set to false, skip finishes the splash without starting any
        // activity.
        GdtSplashActivity splash = splash(laterLaunch().putExtra("jumpGame", false)).get();
        splash.findViewById(id("skip_view")).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
