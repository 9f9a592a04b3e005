/*
 * Drives the Mintegral banner, interstitial video and reward video plug-ins through SoulSdk,
 * comparing the engine scripts with exact lists built by call. Before each test a new
 * LaunchActivity is built, and fresh swaps a newly made, initialised plug-in into AdsProxy for
 * every key, so no plug-in state carries over. A plug-in reads its unit id when it is constructed,
 * which lets fresh make no-fill plug-ins with id "0". Events the framework hears are checked in
 * its log, and the banner is found by walking the decor view.
 */
package com.mintegral;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.MTGBannerView;
import com.soul.sdk.plugin.ads.AdsProxy;

import org.cocos2dx.javascript.LaunchActivity;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mintegral plug-ins (network 48), driven through SoulSdk as the game's scripts drive them. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdsPluginsTest {

    /**
     * These are the scene names; the matching ads keys are banners_48, videos2inters_48 and
     * videos_48.
     */
    private static final String BANNER = "banner_48", INTERS = "chaping_48", REWARD = "jiangli_48";
    private Activity activity;

    /**
     * Launches the game, then gives each Mintegral ads key a new plug-in made and initialised as the ads
     * framework does at start: the framework makes its plug-ins once per JVM, and they keep their state.
     */
    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Each fresh plug-in gets the unit id configured for its key.
        for (String adsKey : new String[]{"banners_48", "videos2inters_48", "videos_48"}) {
            fresh(adsKey, SGAdsProxy.getInstance().getString(adsKey + "_AdsID"));
        }
        ShadowLog.clear();
    }

    @Test
    public void bannerShowsWhenLoadedReportsAndClosesAndHides() {
        // The first show only starts a load: no banner is on screen yet, and the one script is
        // adLoadingCall with callbackType 6.
        SoulSdk.showAdsWithScene(BANNER);
        assertNull(banner(activity.getWindow().getDecorView()));
        assertEquals(Arrays.asList(call("adLoadingCall", BANNER, "banners", 6)), TestSupport.scripts());
        // Once the load has answered, the banner is in the decor and the framework has heard
        // callback 3; a click is then heard as callback 4.
        MTGBannerView banner = banner(activity.getWindow().getDecorView());
        assertTrue(reported("banners_48 callback 3"));
        banner.performClick();
        assertTrue(reported("banners_48 callback 4"));

        // The close control is found by its content description "close"; clicking it adds
        // adCloseCall with callbackType 5.
        ArrayList<View> close = new ArrayList<>();
        banner.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertEquals(Arrays.asList(call("adLoadingCall", BANNER, "banners", 6),
                call("adCloseCall", BANNER, "banners", 5)), TestSupport.scripts());

        // Hiding detaches the banner's container from its parent, so no banner is left in the
        // decor.
        ViewGroup container = (ViewGroup) banner.getParent();
        SoulSdk.hideWithScene(BANNER);
        assertNull(container.getParent());
        assertNull(banner(activity.getWindow().getDecorView()));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsFullWidthAtTheBottomInPortraitAndAtTheTopInLandscape() throws Exception {
        // Robolectric's screen: 320 x 470 dp, here at density 2; the height keeps 640:100 to the width.
        View portrait = shownBannerContainer();
        // In portrait, 320 dp at density 2 is 640 px wide, and 640 * 100 / 640 gives 100 px of
        // height, flush with the content's bottom.
        View content = (View) portrait.getParent();
        assertEquals(Arrays.asList(0, 640, content.getHeight() - 100, content.getHeight()),
                Arrays.asList(portrait.getLeft(), portrait.getRight(), portrait.getTop(), portrait.getBottom()));
        // Landscape needs a new activity and new plug-ins, so launch runs again. There 470 dp
        // becomes 940 px, and 940 * 100 / 640 = 146.875 lands as 146, at the top.
        RuntimeEnvironment.setQualifiers("+land");
        launch();
        View landscape = shownBannerContainer();
        assertEquals(Arrays.asList(0, 940, 0, 146),
                Arrays.asList(landscape.getLeft(), landscape.getRight(), landscape.getTop(), landscape.getBottom()));
    }

    private View shownBannerContainer() {
        // Idle lets the load answer so the banner is in the decor before its container is taken.
        SoulSdk.showAdsWithScene(BANNER);
        TestSupport.idle();
        return (View) banner(activity.getWindow().getDecorView()).getParent();
    }

    @Test
    public void interstitialVideoPlaysAReadyAdElseLoads() {
        // With no ad loaded, the first show only loads. The second show plays the loaded ad,
        // giving adCall, adCloseCall and the reload's adLoadingCall in that order.
        SoulSdk.showAdsWithScene(INTERS);
        assertEquals(Arrays.asList(call("adLoadingCall", INTERS, "videos2inters", 6)), TestSupport.scripts());
        SoulSdk.showAdsWithScene(INTERS);
        assertEquals(Arrays.asList(call("adLoadingCall", INTERS, "videos2inters", 6),
                call("adCall", INTERS, "videos2inters", 1),
                call("adCloseCall", INTERS, "videos2inters", 5),
                call("adLoadingCall", INTERS, "videos2inters", 6)), TestSupport.scripts());
    }

    @Test
    public void interstitialVideoIsReadyOnlyWithALoadedAdNotYetShown() {
        // Readiness is false until the load answers on idle, and false again right after a show
        // until the next load answers.
        assertFalse(SoulSdk.isAdsReady(INTERS));
        assertFalse(SoulSdk.isAdsReady(INTERS));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(INTERS));
        SoulSdk.showAdsWithScene(INTERS);
        assertFalse(SoulSdk.isAdsReady(INTERS));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(INTERS));
    }

    @Test
    public void rewardVideoPlaysAReadyAdAndLoadsTheNextOnClose() {
        // This follows the same order as the interstitial video, with ads type videos.
        SoulSdk.showAdsWithScene(REWARD);
        assertEquals(Arrays.asList(call("adLoadingCall", REWARD, "videos", 6)), TestSupport.scripts());
        SoulSdk.showAdsWithScene(REWARD);
        assertEquals(Arrays.asList(call("adLoadingCall", REWARD, "videos", 6),
                call("adCall", REWARD, "videos", 1),
                call("adCloseCall", REWARD, "videos", 5),
                call("adLoadingCall", REWARD, "videos", 6)), TestSupport.scripts());
    }

    @Test
    public void rewardVideoIsReadyOnlyWithALoadedAdNotYetShown() {
        // The reward video follows the same readiness rule.
        assertFalse(SoulSdk.isAdsReady(REWARD));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(REWARD));
        SoulSdk.showAdsWithScene(REWARD);
        assertFalse(SoulSdk.isAdsReady(REWARD));
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(REWARD));
    }

    @Test
    public void showFailureReachesTheScriptsAndLoadsAgain() throws Exception {
        // Each case holds the ads key, the plug-in's listener field, the scene and the ads type
        // used in scripts.
        String[][] cases = {{"videos2inters_48", "interstitialVideoListener", INTERS, "videos2inters"},
                {"videos_48", "rewardVideoListener", REWARD, "videos"}};
        for (String[] c : cases) {
            // Showing and idling leave the plug-in after a play with its next load answered. The
            // log is then cleared so only the failure's scripts remain.
            SoulSdk.showAdsWithScene(c[2]);
            TestSupport.idle();
            ShadowLog.clear();
            Object plugin = proxyMap("mPlugins").get(c[0]);
            Field field = plugin.getClass().getDeclaredField(c[1]);
            field.setAccessible(true);
            // If the listener's class is not public, invoke needs setAccessible even for a public
            // method. The failure must reach the scripts as adLoadingErrorCall type 2, followed by
            // a new adLoadingCall.
            Method onShowFail = field.get(plugin).getClass().getMethod("onShowFail", String.class);
            onShowFail.setAccessible(true);
            onShowFail.invoke(field.get(plugin), "show failed");
            assertEquals(Arrays.asList(call("adLoadingErrorCall", c[2], c[3], 2),
                    call("adLoadingCall", c[2], c[3], 6)), TestSupport.scripts());
        }
    }

    @Test
    public void noFillReachesTheScriptsAsLoadingErrors() throws Exception {
        // Plug-ins made with unit id "0" get no fill: each show gives one adLoadingErrorCall with
        // callbackType 2, in show order, and no banner appears.
        fresh("banners_48", "0");
        fresh("videos2inters_48", "0");
        fresh("videos_48", "0");
        SoulSdk.showAdsWithScene(BANNER);
        SoulSdk.showAdsWithScene(INTERS);
        SoulSdk.showAdsWithScene(REWARD);
        assertEquals(Arrays.asList(call("adLoadingErrorCall", BANNER, "banners", 2),
                call("adLoadingErrorCall", INTERS, "videos2inters", 2),
                call("adLoadingErrorCall", REWARD, "videos", 2)), TestSupport.scripts());
        assertNull(banner(activity.getWindow().getDecorView()));
        // Swaps back plug-ins made with the configured ids.
        launch();
    }

    /**
     * Builds one script as the engine receives it. For example, call("adCall", "jiangli_48",
     * "videos", 1) gives adCall({"senceName":"jiangli_48","adsType":"videos","callbackType":1}).
     */
    private static String call(String function, String scene, String type, int callbackType) {
        return function + "({\"senceName\":\"" + scene + "\",\"adsType\":\"" + type + "\",\"callbackType\":"
                + callbackType + "})";
    }

    /** Whether the ads framework heard the event from the plug-in, e.g. "banners_48 callback 4". */
    private static boolean reported(String event) {
        // Idle comes first so events posted to the main looper are logged before the search.
        TestSupport.idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyseConstant.SGADSLOGTAG)) {
            if (event.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A depth-first search that returns the first banner in child order, or null.
     */
    private static MTGBannerView banner(View view) {
        if (view instanceof MTGBannerView) {
            return (MTGBannerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MTGBannerView found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Puts into the ads framework a new plug-in for adsKey, made with the given unit id and initialised. */
    @SuppressWarnings("unchecked")
    private static void fresh(String adsKey, String unitId) throws Exception {
        // The constructor reads the unit id from the shared config, so the id is set only around
        // newInstance and put back at once. The key must already be configured, since Properties
        // rejects a null value.
        Properties config = SGAdsProxy.getInstance().getConfig();
        String configured = config.getProperty(adsKey + "_AdsID");
        config.setProperty(adsKey + "_AdsID", unitId);
        SGPluginAdapter plugin = (SGPluginAdapter) Class.forName(config.getProperty(adsKey + ".plugin"))
                .getDeclaredConstructor().newInstance();
        config.setProperty(adsKey + "_AdsID", configured);
        // The new plug-in reports through the listener the framework already holds for the key. It
        // gets both init calls the framework makes at start before it replaces the old plug-in in
        // the map.
        SGAdsListener listener = (SGAdsListener) proxyMap("mListeners").get(adsKey);
        plugin.initPluginInApplication(listener);
        plugin.initPluginInActivity(listener);
        ((Map<String, SGPluginAdapter>) proxyMap("mPlugins")).put(adsKey, plugin);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> proxyMap(String name) throws Exception {
        // Reads one of the AdsProxy singleton's private maps, mPlugins or mListeners, keyed by ads
        // key.
        Field field = AdsProxy.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, ?>) field.get(AdsProxy.getInstance());
    }
}
