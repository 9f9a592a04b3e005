package com.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.activitys.CustomRenderNative2IntersActivity;
import com.tencent.activitys.Native2IntersActivity;
import com.tencent.tools.NativeUnifiedADViewHelper;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GDT native ads: the feed, the native2 and custom-render native2 interstitials and splashes. */
@RunWith(RobolectricTestRunner.class)
public class GdtNativeAdsTest {

    private static final String FEED = "gdtfeed25";
    private static final String N2_INTERS = "gdtnative2inters25";
    private static final String CR_INTERS = "gdtcrinters25";
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.idle();
        ShadowLog.clear();
    }

    private <T extends View> T find(View root, String name) {
        return root.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    private <T extends View> T find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void assertScript(String script, String function, String scene) {
        assertTrue(script, script.startsWith(function + "(") && script.contains(scene));
    }

    /** Runs the action with the placement id of the given config key set to "0" (no fill). */
    private static void withoutFill(String key, Step action) throws Exception {
        String id = SGAdsProxy.getInstance().getString(key);
        SGAdsProxy.getInstance().getConfig().setProperty(key, "0");
        try {
            action.run();
        } finally {
            SGAdsProxy.getInstance().getConfig().setProperty(key, id);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    /** The interstitial that a scene's show starts from the game. */
    private ActivityController<? extends Activity> inters(String scene) throws Exception {
        SoulSdk.showAdsWithScene(scene);
        Intent intent = TestSupport.nextStarted(game);
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The splash named by the plug-in's getSplashClass(), started as LogoActivity starts it. */
    private ActivityController<? extends Activity> splash(SGPluginAdapter plugin, boolean jumpGame) throws Exception {
        Class<? extends Activity> splash = Class.forName(plugin.getSplashClass()).asSubclass(Activity.class);
        Intent intent = new Intent(game, splash);
        if (!jumpGame) {
            intent.putExtra("jumpGame", false);
        }
        return Robolectric.buildActivity(splash, intent);
    }

    /** The main looper stalls 3 s right after onCreate, so the ad's answer comes late. */
    private static Activity stalled(ActivityController<? extends Activity> controller) {
        controller.create();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        return controller.start().resume().visible().get();
    }

    private static boolean startedGame(Activity activity) throws InterruptedException {
        return TestSupport.nextStarted(activity).getComponent().getClassName().equals(LaunchActivity.class.getName());
    }

    @Test
    public void feedShowsTheAdAtTheRectangle_closeRemovesItAndLoadsTheNext() {
        SoulSdk.hideWithScene(FEED);
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(FEED));
        ShadowLog.clear();

        SoulSdk.showAdsWithScene(FEED, 10, 20, 300, 200);
        View container = content().getChildAt(content().getChildCount() - 1);
        assertTrue(container instanceof NativeAdContainer);
        assertEquals(10f, container.getX(), 0f);
        assertEquals(20f, container.getY(), 0f);
        assertEquals(300, container.getLayoutParams().width);
        assertEquals(200, container.getLayoutParams().height);
        assertTrue(((TextView) find(container, "text_title")).getText().toString().contains("8000000000000021"));
        assertTrue(((TextView) find(container, "text_desc")).getText().toString().contains("8000000000000021"));
        assertEquals(View.VISIBLE, find(container, "img_poster").getVisibility());
        assertEquals("浏览", ((Button) find(container, "btn_conversion")).getText().toString());
        List<String> scripts = TestSupport.scripts();
        assertEquals(1, scripts.size());
        assertScript(scripts.get(0), "adCall", FEED);

        find(container, "img_poster").performClick();
        assertTrue(logged("ttnativeexpress_25 callback 4"));

        ShadowLog.clear();
        find(container, "native_close").performClick();
        assertNull(container.getParent());
        assertScript(TestSupport.scripts().get(0), "adLoadingCall", FEED);
        assertTrue(SoulSdk.isAdsReady(FEED));
    }

    @Test
    public void feedWithNoAdHeldShowsAnEmptyContainerWhileLoading_withoutRectangleNothing() {
        SoulSdk.hideWithScene(FEED);
        assertFalse(SoulSdk.isAdsReady(FEED));
        SoulSdk.showAdsWithScene(FEED, 0, 0, 100, 100);
        ViewGroup container = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        assertTrue(container instanceof NativeAdContainer);
        assertEquals(0, container.getChildCount());
        assertScript(TestSupport.scripts().get(0), "adLoadingCall", FEED);
        assertTrue(SoulSdk.isAdsReady(FEED));

        int children = content().getChildCount();
        SoulSdk.showAdsWithScene(FEED);
        TestSupport.idle();
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void feedNoFillReportsTheSdkError() throws Exception {
        TencentGdtNativeExpresAdsPluginAdapter[] plugin = new TencentGdtNativeExpresAdsPluginAdapter[1];
        withoutFill("ttnativeexpress_25_AdsID", () -> plugin[0] = new TencentGdtNativeExpresAdsPluginAdapter());
        Recorder listener = new Recorder();
        plugin[0].initPluginInActivity(listener);
        assertFalse(plugin[0].isAdsPrepared());
        TestSupport.idle();
        assertTrue(listener.failure != 0);
        assertFalse(plugin[0].isAdsPrepared());
    }

    @Test
    public void feedActionLabelFollowsTheAppStatus() {
        String[] labels = {"下载", "启动", "更新", "45%", "安装", "下载失败，重新下载", "浏览"};
        int[] statuses = {0, 1, 2, 4, 8, 16, 3};
        for (int i = 0; i < statuses.length; i++) {
            View view = new NativeUnifiedADViewHelper(new Ad(1, true, statuses[i]), null).getAdView();
            assertEquals(labels[i], ((Button) find(view, "btn_conversion")).getText().toString());
        }
        View view = new NativeUnifiedADViewHelper(new Ad(1, false, 1), null).getAdView();
        assertEquals("浏览", ((Button) find(view, "btn_conversion")).getText().toString());
    }

    @Test
    public void feedPatternTypesEachBindTheirOwnClickTarget() {
        String[] targets = {"img_poster", "custom_container", "native_3img_ad_container", "img_poster"};
        for (int type = 1; type <= 4; type++) {
            Recorder listener = new Recorder();
            View view = new NativeUnifiedADViewHelper(new Ad(type, false, 0), listener).getAdView();
            find(view, targets[type - 1]).performClick();
            assertEquals("type " + type, 1, listener.clicks);
            assertEquals(type == 2 ? View.GONE : View.VISIBLE, find(view, "img_poster").getVisibility());
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, find(view, "gdt_media_view").getVisibility());
        }
    }

    @Test
    public void native2IntersRendersAndItsCloseButtonShowsOnExposure() throws Exception {
        Activity inters = inters(N2_INTERS).setup().get();
        assertTrue(inters instanceof Native2IntersActivity);
        View close = find(inters, "closeAd");
        List<String> scripts = TestSupport.scripts();
        assertEquals(2, scripts.size());
        assertScript(scripts.get(0), "adLoadingCall", N2_INTERS);
        assertScript(scripts.get(1), "adCall", N2_INTERS);
        assertEquals(1, ((ViewGroup) find(inters, "nativeADContainer")).getChildCount());
        assertEquals(View.VISIBLE, close.getVisibility());

        assertTrue(inters.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(inters.isFinishing());
        close.performClick();
        assertTrue(inters.isFinishing());
    }

    @Test
    public void native2IntersFinishesOnNoFillOrWithoutRenderIn3s() throws Exception {
        withoutFill("native2inters_25_AdsID", () -> {
            Activity inters = inters(N2_INTERS).setup().get();
            assertScript(TestSupport.scripts().get(0), "adLoadingErrorCall", N2_INTERS);
            assertTrue(inters.isFinishing());
        });
        assertTrue(stalled(inters(N2_INTERS)).isFinishing());
    }

    @Test
    public void native2SplashCountsDownFrom5AfterExposureThenOpensTheGameOnce() throws Exception {
        Activity splash = splash(new TencentGdtNative2SplashAdsPlugin(), true).setup().get();
        TextView skip = find(splash, "remainTime");
        assertEquals(View.VISIBLE, skip.getVisibility());
        idleFor(1);
        assertEquals("点击可以跳过4", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(4);
        assertTrue(startedGame(splash));
        assertTrue(splash.isFinishing());
        idleFor(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void native2SplashSkipNoFillAndNoRenderIn3sOpenTheGame_jumpGameFalseOnlyFinishes() throws Exception {
        Activity splash = splash(new TencentGdtNative2SplashAdsPlugin(), true).setup().get();
        find(splash, "remainTime").performClick();
        assertTrue(startedGame(splash));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item ->
                item.msg.startsWith("reportAnalyse close_ads") && item.msg.contains("ads_nettype=25")));
        idleFor(5);
        assertNull(shadowOf(splash).getNextStartedActivity());

        withoutFill("native2splash_25_AdsID",
                () -> assertTrue(startedGame(splash(new TencentGdtNative2SplashAdsPlugin(), true).setup().get())));
        assertTrue(startedGame(stalled(splash(new TencentGdtNative2SplashAdsPlugin(), true))));

        Activity noJump = splash(new TencentGdtNative2SplashAdsPlugin(), false).setup().get();
        find(noJump, "remainTime").performClick();
        assertTrue(noJump.isFinishing());
        assertNull(shadowOf(noJump).getNextStartedActivity());
    }

    @Test
    public void customRenderIntersRendersTheAdAndReportsExposure() throws Exception {
        Activity inters = inters(CR_INTERS).setup().get();
        assertTrue(inters instanceof CustomRenderNative2IntersActivity);
        List<String> scripts = TestSupport.scripts();
        assertEquals(2, scripts.size());
        assertScript(scripts.get(0), "adLoadingCall", CR_INTERS);
        assertScript(scripts.get(1), "adCall", CR_INTERS);
        assertTrue(((TextView) find(inters, "text_title")).getText().toString().contains("8000000000000024"));
        Button download = find(inters, "btn_download");
        assertEquals("浏览", download.getText().toString());
        download.performClick();
        assertTrue(logged("customRenderNative2inters_25 callback 4"));

        find(inters, "close_button").performClick();
        assertTrue(inters.isFinishing());
    }

    @Test
    public void customRenderIntersFinishesOnNoFillOrWithoutAdIn3s() throws Exception {
        withoutFill("customRenderNative2inters_25_AdsID", () -> {
            Activity inters = inters(CR_INTERS).setup().get();
            assertScript(TestSupport.scripts().get(0), "adLoadingErrorCall", CR_INTERS);
            assertTrue(inters.isFinishing());
        });
        assertTrue(stalled(inters(CR_INTERS)).isFinishing());
    }

    @Test
    public void customRenderSplashShowsThePosterWithACountdownThenOpensTheGame() throws Exception {
        Activity splash = splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().get();
        TextView skip = find(splash, "remainTime");
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(logged("customRenderNative2splash_25 callback 3"));
        find(splash, "nativeADContainer").performClick();
        assertTrue(logged("customRenderNative2splash_25 callback 4"));
        idleFor(1);
        assertEquals("点击可以跳过4", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(4);
        assertTrue(startedGame(splash));

        Activity skipped = splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().get();
        find(skipped, "remainTime").performClick();
        assertTrue(startedGame(skipped));
        idleFor(5);
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void customRenderSplashWithoutAdOpensTheGameAfter3s() throws Exception {
        // In landscape too, where the poster's layout params are a RelativeLayout's.
        RuntimeEnvironment.setQualifiers("+land");
        withoutFill("customRenderNative2splash_25_AdsID", () -> {
            Activity splash = splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().get();
            assertNull(shadowOf(splash).getNextStartedActivity());
            idleFor(3);
            assertTrue(startedGame(splash));
        });
    }

    /** An ad of the test's own, of the given pattern type and app status. */
    private static class Ad extends NativeUnifiedADData {
        private final int type;
        private final boolean app;
        private final int status;

        Ad(int type, boolean app, int status) {
            super("8000000000000021");
            this.type = type;
            this.app = app;
            this.status = status;
        }

        @Override
        public int getAdPatternType() {
            return type;
        }

        @Override
        public boolean isAppAd() {
            return app;
        }

        @Override
        public int getAppStatus() {
            return status;
        }

        @Override
        public int getProgress() {
            return 45;
        }

        @Override
        public List<String> getImgList() {
            return Arrays.asList("", "", "");
        }
    }

    private static class Recorder implements SGAdsListener {
        int failure;
        int clicks;

        public void onPrepared() {
        }

        public void onPreparedFailed(int code) {
            failure = code;
        }

        public void onExposure() {
        }

        public void onClicked() {
            clicks++;
        }

        public void onClosed() {
        }

        public void onIncentived() {
        }
    }
}
