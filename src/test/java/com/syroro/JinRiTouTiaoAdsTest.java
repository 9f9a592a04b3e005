/*
 * Drives the JinRiTouTiao (network 39) plug-ins: a banner on the game's content, an interstitial
 * in JinRiToutTiaoInteractionExpressActivity, a video interstitial and the splash activity the
 * splash plug-in names. Each test starts from a new LaunchActivity and finds ads by the text
 * showing their placement id, such as 939000001 for the banner. It checks the order of engine
 * scripts with indexOf. withConfig swaps one config value for a block and puts it back, so a
 * plug-in or activity made inside the block sees a no-fill id. Splash timing is driven by the main
 * looper's clock and ShadowSystemClock.
 */
package com.syroro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syroro.activitys.JinRiTouTiaoSplashActivity;
import com.syroro.activitys.JinRiToutTiaoInteractionExpressActivity;

import org.cocos2dx.javascript.LaunchActivity;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.proxy.SGAdsProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JinRiTouTiaoAdsTest {

    private Activity game;

    @Before
    public void launchGame() {
        ShadowLog.clear();
        // The permission is granted after setup, so it holds for the plug-ins and activities the
        // test starts later.
        game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A depth-first search for the first TextView whose text contains the given string; returns
     * null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ad view (the parent of the text showing the placement id) in the activity, or null. */
    private static View adView(Activity activity, String placementId) {
        View text = find(activity.getWindow().getDecorView(), placementId);
        return text == null ? null : (View) text.getParent();
    }

    /**
     * Returns the index of the first script for the scene that calls func, or -1; tests compare
     * these indexes to check order.
     */
    private static int indexOf(String func, String scene) {
        List<String> scripts = TestSupport.scripts();
        for (int i = 0; i < scripts.size(); i++) {
            if (scripts.get(i).startsWith(func + "(") && scripts.get(i).contains("\"" + scene + "\"")) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the action with one config value replaced. */
    private static void withConfig(String key, String value, Runnable action) {
        String old = SGAdsProxy.getInstance().getString(key);
        SGAdsProxy.getInstance().getConfig().setProperty(key, value);
        // The finally restores the value even when the action's assertion fails, so the shared
        // config is not left changed. The key must already have a value, because Properties
        // rejects null on restore.
        try {
            action.run();
        } finally {
            SGAdsProxy.getInstance().getConfig().setProperty(key, old);
        }
    }

    @Test
    public void bannerSpansTheWidthAtTheBottom_andHideOrDislikeRemovesIt() {
        // Idling after the show lets the load answer and attach the ad.
        SoulSdk.showAdsWithScene("banner_39");
        TestSupport.idle();
        View ad = adView(game, "939000001");
        assertNotNull(ad);
        ViewGroup container = (ViewGroup) ad.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The height keeps 640:100 to the width in whole dp. For example, 720 px at density 2 is
        // 360 dp, and 360 / 6.4 = 56.25 rounds to 56, giving 112 px. The 1 px delta covers the
        // final float scaling.
        float density = game.getResources().getDisplayMetrics().density;
        int width = game.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        assertEquals(Math.round(Math.round(width / density) / 6.4f) * density, params.height, 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        assertTrue(indexOf("adLoadingCall", "banner_39") >= 0);

        // Hiding removes the container from the content.
        SoulSdk.hideWithScene("banner_39");
        assertNull(container.getParent());
        assertNull(adView(game, "939000001"));

        SoulSdk.showAdsWithScene("banner_39");
        TestSupport.idle();
        // The Dislike text opens a dialog, and choosing its first item removes the ad once idle.
        find(adView(game, "939000001"), "Dislike").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        TestSupport.idle();
        assertNull(adView(game, "939000001"));
    }

    @Test
    public void bannerSitsAtTheTopInLandscape() {
        // With +land set, a new game activity is built so the banner is placed for landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SoulSdk.showAdsWithScene("banner_39");
        TestSupport.idle();
        ViewGroup container = (ViewGroup) adView(landscape, "939000001").getParent();
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        SoulSdk.hideWithScene("banner_39");
    }

    @Test
    public void interstitialLoadsRendersShowsAndCloses() throws Exception {
        SoulSdk.showAdsWithScene("chaping_39");
        // The show starts the interstitial activity rather than adding a view; the test builds
        // that activity from the same intent.
        Intent intent = TestSupport.nextStarted(game);
        assertEquals(JinRiToutTiaoInteractionExpressActivity.class.getName(), intent.getComponent().getClassName());
        Activity inters = Robolectric.buildActivity(JinRiToutTiaoInteractionExpressActivity.class, intent).setup().get();
        TestSupport.idle();
        View ad = adView(inters, "939000002");
        assertNotNull(ad);
        // closeAd is looked up by name; it must be visible once the ad is rendered.
        View close = inters.findViewById(inters.getResources().getIdentifier("closeAd", "id", inters.getPackageName()));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(indexOf("adLoadingCall", "chaping_39") >= 0);
        assertTrue(indexOf("adCall", "chaping_39") >= 0);

        // The ad's own × removes only the ad and reports adCloseCall; the activity stays open
        // until its close button is pressed.
        find(ad, "×").performClick();
        assertNull(adView(inters, "939000002"));
        assertTrue(indexOf("adCloseCall", "chaping_39") >= 0);
        assertFalse(inters.isFinishing());
        // Clearing the log empties the script list, so the -1 below shows the close button adds no
        // second adCloseCall once the ad is closed.
        ShadowLog.clear();
        close.performClick();
        assertTrue(inters.isFinishing());
        assertEquals(-1, indexOf("adCloseCall", "chaping_39"));

        // A click on the rendered ad finishes the activity.
        Activity clicked = Robolectric.buildActivity(JinRiToutTiaoInteractionExpressActivity.class, intent).setup().get();
        TestSupport.idle();
        adView(clicked, "939000002").performClick();
        assertTrue(clicked.isFinishing());

        // Pressing the close button while the ad is still up finishes the activity and reports
        // adCloseCall.
        Activity closed = Robolectric.buildActivity(JinRiToutTiaoInteractionExpressActivity.class, intent).setup().get();
        TestSupport.idle();
        closed.findViewById(close.getId()).performClick();
        assertTrue(closed.isFinishing());
        assertTrue(indexOf("adCloseCall", "chaping_39") >= 0);
    }

    @Test
    public void interstitialWithoutFillFinishes() {
        // With unit id "0" the load fails: the error is reported, and the activity, built without
        // an intent, finishes.
        withConfig("inters_39_AdsID", "0", () -> {
            SoulSdk.showAdsWithScene("chaping_39");
            Activity inters = Robolectric.buildActivity(JinRiToutTiaoInteractionExpressActivity.class).setup().get();
            TestSupport.idle();
            assertTrue(indexOf("adLoadingErrorCall", "chaping_39") >= 0);
            assertTrue(inters.isFinishing());
        });
    }

    @Test
    public void videoLoadsWhenAskedPlaysThroughAndLoadsTheNext() {
        // Asking for readiness comes first, and after an idle the video is ready.
        SoulSdk.isAdsReady("shipinchaping_39");
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady("shipinchaping_39"));
        ShadowLog.clear();

        // Playing through gives adCall, then adCloseCall, then the next load's adLoadingCall, and
        // leaves no ad view on the game.
        SoulSdk.showAdsWithScene("shipinchaping_39");
        TestSupport.idle();
        int shown = indexOf("adCall", "shipinchaping_39");
        int closed = indexOf("adCloseCall", "shipinchaping_39");
        assertTrue(shown >= 0);
        assertTrue(closed > shown);
        assertTrue(indexOf("adLoadingCall", "shipinchaping_39") > closed);
        assertNull(adView(game, "939000003"));
        assertTrue(SoulSdk.isAdsReady("shipinchaping_39"));
    }

    @Test
    public void bannerAndVideoWithoutFillReportFailure() {
        final List<Integer> failures = new ArrayList<>();
        // Collects the codes passed to onPreparedFailed and ignores every other event.
        SGAdsListener listener = new SGAdsListener() {
            public void onPrepared() {
            }

            public void onPreparedFailed(int code) {
                failures.add(code);
            }

            public void onExposure() {
            }

            public void onClicked() {
            }

            public void onClosed() {
            }

            public void onIncentived() {
            }
        };
        // One-element arrays let the lambdas store the plug-ins, since a lambda can only capture
        // effectively final locals.
        final JinRiTouTiaoBannersAdsPlugin[] banner = new JinRiTouTiaoBannersAdsPlugin[1];
        final JinRiTouTiaoMedia2IntersAdsPlugin[] video = new JinRiTouTiaoMedia2IntersAdsPlugin[1];
        // The plug-ins are constructed inside withConfig so they see these unit ids: "0" for the
        // banner and empty for the video.
        withConfig("banners_39_AdsID", "0", () -> banner[0] = new JinRiTouTiaoBannersAdsPlugin());
        withConfig("videos2inters_39_AdsID", "", () -> video[0] = new JinRiTouTiaoMedia2IntersAdsPlugin());
        banner[0].initPluginInActivity(listener);
        video[0].initPluginInActivity(listener);

        ViewGroup content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // showAds adds the banner's container to the content at once, while the video has no ad
        // and is not prepared.
        banner[0].showAds();
        assertEquals(children + 1, content.getChildCount());
        assertFalse(video[0].isAdsPrepared());
        // After idle the failed banner's container is gone, and both plug-ins have reported one
        // nonzero failure code each.
        TestSupport.idle();
        assertEquals(children, content.getChildCount());
        assertEquals(2, failures.size());
        assertNotEquals(0, (int) failures.get(0));
        assertNotEquals(0, (int) failures.get(1));
    }

    private ActivityController<? extends Activity> splash(Intent intent) throws Exception {
        // The splash class comes from the plug-in's getSplashClass, so the test follows whatever
        // name the plug-in gives the framework.
        Class<? extends Activity> cls = Class.forName(new JinRiTouTiaoSplashAdsPlugin().getSplashClass()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent);
    }

    private static void assertGame(Activity splash) throws Exception {
        // The splash must start LaunchActivity and finish itself.
        assertEquals(LaunchActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsThenGoesToTheGameWhenTimeIsOverOrSkipped() throws Exception {
        Activity timed = splash(null).setup().get();
        TestSupport.idle();
        assertNotNull(adView(timed, "939000004"));
        // The ad stays on screen for more than four seconds and moves on to the game within five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(timed).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertGame(timed);

        Activity skipped = splash(null).setup().get();
        TestSupport.idle();
        // Skip moves on to the game at once.
        find(adView(skipped, "939000004"), "Skip").performClick();
        assertGame(skipped);
    }

    @Test
    public void splashErrorOrTimeoutGoesToTheGame() throws Exception {
        withConfig("splash_39_AdsID", "0", () -> {
            try {
                // With unit id "0" the splash fails to load and goes straight to the game, with no
                // Skip shown.
                Activity failed = splash(null).setup().get();
                assertGame(failed);
                assertNull(adView(failed, "Skip"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        ActivityController<? extends Activity> slow = splash(null).create();
        // The clock moves 3001 ms between create and start, after which the splash opens the game
        // without ever showing the ad.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3001));
        slow.start().resume().visible();
        assertGame(slow.get());
        assertNull(adView(slow.get(), "939000004"));
    }

    /** The splash with its next-screen name read from app_name, which names no class. */
    public static class NoNextScreenSplash extends JinRiTouTiaoSplashActivity {
        /**
         * Built on the first call and reused after that.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources res = super.getResources();
                resources = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // Mapping jrtt_splash_name to app_name makes the next-screen name the
                        // splash reads a string that names no class.
                        return super.getIdentifier("jrtt_splash_name".equals(name) ? "app_name" : name, type, pkg);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void splashWithAMissingNextScreenStillFinishes() {
        Activity splash = Robolectric.buildActivity(NoNextScreenSplash.class).setup().get();
        TestSupport.idle();
        // Skip must still finish the splash even though the next screen cannot be started.
        find(adView(splash, "939000004"), "Skip").performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutJumpGameOnlyFinishes_andComingBackMovesOn() throws Exception {
        // With jumpGame false, skipping finishes the splash without starting anything.
        Activity stay = splash(new Intent().putExtra("jumpGame", false)).setup().get();
        TestSupport.idle();
        find(adView(stay, "939000004"), "Skip").performClick();
        TestSupport.idle();
        assertNull(shadowOf(stay).getNextStartedActivity());
        assertTrue(stay.isFinishing());

        ActivityController<? extends Activity> left = splash(null).setup();
        TestSupport.idle();
        // A splash that is paused, stopped and restarted moves on to the game when it comes back.
        left.pause().stop().restart();
        assertGame(left.get());
    }
}
