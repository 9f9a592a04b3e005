/*
 * Robolectric tests that launch the game's LaunchActivity and drive the GDT reward video,
 * interstitial, exit ad and banner through the same SoulSdk calls the scripts make. They then
 * check the engine scripts, the views and the click logs. Every test starts from launch(), which
 * clears the log so clickReported sees only the test's own clicks. calls() turns
 * TestSupport.scripts() into the ordered callback names of one scene, and each interstitial page
 * is built from the intent the game started. withZeroId swaps one plug-in in AdsProxy's private
 * map by reflection, then puts back both the plug-in and the placement id in a finally block.
 */
package com.tencent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.tencent.activitys.InterstitialActivity;

import org.cocos2dx.javascript.LaunchActivity;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import sdk.ggs.p.SGPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDT reward video, interstitial (the exit ad among them) and banner, driven as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {

    private static LaunchActivity launch() {
        // setup() runs create, start, resume and visible; TestSupport.idle() comes before
        // ShadowLog.clear(), so anything logged during start-up is gone before the test acts.
        LaunchActivity game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.idle();
        ShadowLog.clear();
        return game;
    }

    /** The names of the scripts handed to the engine for the scene, in order. */
    private static List<String> calls(String scene) {
        // Only scripts carrying the exact "senceName" key with this scene are kept, in the order
        // TestSupport.scripts() gives them; adCall({"senceName":"jiangli_25"}) yields "adCall",
        // and a script with no '(' would throw.
        List<String> names = new ArrayList<>();
        for (String script : TestSupport.scripts()) {
            if (script.contains("\"senceName\":\"" + scene + "\"")) {
                names.add(script.substring(0, script.indexOf('(')));
            }
        }
        return names;
    }

    private static InterstitialActivity openInterstitial(Activity game) throws InterruptedException {
        Intent intent = TestSupport.nextStarted(game);
        // The intent is checked to target InterstitialActivity before the page is built from it,
        // so the page gets the extras the game sent.
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
    }

    private static boolean clickReported() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosActivity")) {
            // A click shows only as a CocosActivity log line ending in "callbackType: 4".
            if (item.msg.endsWith("callbackType: 4")) {
                return true;
            }
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the root is tested first, then each child subtree in order,
        // and the first match wins; null means none under the root.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // The assertion, whose message is the text, demands exactly one match, so a second view
        // with the same text fails the test instead of one being picked.
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Runs the action with the plug-in of the key replaced by one made while its placement id is "0",
     * as if the game had been configured so; a new game launch hands it the framework's listener.
     */
    private static void withZeroId(String key, Supplier<SGPluginAdapter> plugin, Runnable action) throws Exception {
        // The first launch makes the proxy's config and the plug-in map readable; the second,
        // after the swap, is the one the new plug-in's listener comes from.
        launch();
        Properties config = SGAdsProxy.getInstance().getConfig();
        Field field = AdsProxy.class.getDeclaredField("mPlugins");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, SGPluginAdapter> plugins = (Map<String, SGPluginAdapter>) field.get(AdsProxy.getInstance());
        String id = config.getProperty(key + "_AdsID");
        // The id must read "0" before plugin.get() builds the plug-in, which is to be made under
        // that id; put() hands back the replaced plug-in, kept for the restore.
        config.setProperty(key + "_AdsID", "0");
        SGPluginAdapter kept = plugins.put(key, plugin.get());
        try {
            launch();
            action.run();
        } finally {
            plugins.put(key, kept);
            config.setProperty(key + "_AdsID", id);
        }
    }

    @Test
    public void rewardVideoRewardsClosesAndLoadsAgain() {
        launch();
        assertTrue(SoulSdk.isAdsReady("jiangli_25"));
        SoulSdk.showAdsWithScene("jiangli_25");
        // The show runs through reward, close and reload, so the scene's scripts read adCall,
        // adCloseCall, adLoadingCall in that order.
        assertEquals(Arrays.asList("adCall", "adCloseCall", "adLoadingCall"), calls("jiangli_25"));
        assertTrue(SoulSdk.isAdsReady("jiangli_25"));
    }

    @Test
    public void rewardVideoIsNotReadyOnceShownOrWithinOneSecondOfExpiryAndLoadsAgain() {
        launch();
        SoulSdk.showAdsWithScene("jiangli_25");
        // Readiness is lost once the ad is shown and returns after the idle that lets the next ad
        // load.
        assertFalse(SoulSdk.isAdsReady("jiangli_25"));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady("jiangli_25"));

        // The stand-in's ads expire 30 minutes after the fill, which came at the last idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).minusMillis(1500));
        // 30 minutes is 1,800,000 ms, so the first idle reaches 1,798,500 ms after the fill and
        // the ad is still ready; the next 1,000 ms reach 1,799,500 ms, inside the last second, so
        // it is not.
        assertTrue(SoulSdk.isAdsReady("jiangli_25"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(SoulSdk.isAdsReady("jiangli_25"));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady("jiangli_25"));
    }

    @Test
    public void interstitialOpensShowsAndClosesWithItsControl() throws Exception {
        Activity game = launch();
        SoulSdk.showAdsWithScene("chaping_25");
        InterstitialActivity inters = openInterstitial(game);
        TestSupport.idle();
        assertEquals(Arrays.asList("adLoadingCall"), calls("chaping_25"));
        // Clicking the ad's text reports a click but leaves the page open; the control labelled 关闭
        // then adds adCloseCall and adCall and finishes it.
        withText(inters, "GDT interstitial ad 2500000000000002").performClick();
        assertTrue(clickReported());
        assertFalse(inters.isFinishing());

        withText(inters, "关闭").performClick();
        assertEquals(Arrays.asList("adLoadingCall", "adCloseCall", "adCall"), calls("chaping_25"));
        assertTrue(inters.isFinishing());
    }

    @Test
    public void backKeyOpensTheExitAdAndBackClosesIt() throws Exception {
        Activity game = launch();
        // Back on the game opens the exit ad under scene "tuichuyouxi"; back on the ad page is
        // consumed there and closes it with the same callbacks as the interstitial.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        InterstitialActivity inters = openInterstitial(game);
        TestSupport.idle();
        assertTrue(inters.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("adLoadingCall", "adCloseCall", "adCall"), calls("tuichuyouxi"));
        assertTrue(inters.isFinishing());
    }

    @Test
    public void bannerSitsFullWidthAtTheBottomInPortraitReportsClicksAndHides() {
        Activity game = launch();
        // An all-zero rectangle leaves placement to the plug-in: in portrait the container spans
        // the display width and is centred at the bottom.
        SoulSdk.showAdsWithScene("banner_25", 0, 0, 0, 0);
        assertEquals(Arrays.asList("adLoadingCall"), calls("banner_25"));
        UnifiedBannerView banner = find(game.findViewById(android.R.id.content), UnifiedBannerView.class);
        assertTrue(banner.isAttachedToWindow());
        View container = (View) banner.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        Point size = new Point();
        game.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, params.width);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);

        banner.performClick();
        assertTrue(clickReported());

        // Hiding detaches the container from its parent, taking the banner off the window with it.
        SoulSdk.hideWithScene("banner_25");
        assertNull(container.getParent());
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerSitsAtTheTopInLandscape() {
        Activity game = launch();
        // With the land qualifier the same all-zero show centres the container at the top.
        SoulSdk.showAdsWithScene("banner_25", 0, 0, 0, 0);
        TestSupport.idle();
        UnifiedBannerView banner = find(game.findViewById(android.R.id.content), UnifiedBannerView.class);
        View container = (View) banner.getParent();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        SoulSdk.hideWithScene("banner_25");
    }

    @Test
    public void zeroPlacementIdsReportLoadingErrors() throws Exception {
        // Each block replaces a different plug-in key; the video and banner scenes report only
        // adLoadingErrorCall.
        withZeroId("videos_25", TencentGdtMediaAdsPlugin::new, () -> {
            SoulSdk.showAdsWithScene("jiangli_25");
            assertEquals(Arrays.asList("adLoadingErrorCall"), calls("jiangli_25"));
        });
        withZeroId("banners_25", TencentGdtBannersAdsPlugin::new, () -> {
            SoulSdk.showAdsWithScene("banner_25", 0, 0, 0, 0);
            assertEquals(Arrays.asList("adLoadingErrorCall"), calls("banner_25"));
            SoulSdk.hideWithScene("banner_25");
        });
        withZeroId("inters_25", TencentGdtInterstitialAdsPlugin::new, () -> {
            try {
                // withZeroId's second launch made a new game, so the activity is taken from the
                // proxy and the started intent is looked up on it.
                Activity game = SGAdsProxy.getInstance().getActivity();
                SoulSdk.showAdsWithScene("chaping_25");
                InterstitialActivity inters = openInterstitial(game);
                assertEquals(Arrays.asList("adLoadingErrorCall"), calls("chaping_25"));
                // Without a fill the interstitial page still opens, reports the loading error and
                // finishes at once.
                assertTrue(inters.isFinishing());
            } catch (InterruptedException e) {
                // Runnable cannot throw a checked exception, so the InterruptedException from
                // openInterstitial is rethrown as an AssertionError to fail the test.
                throw new AssertionError(e);
            }
        });
    }
}
