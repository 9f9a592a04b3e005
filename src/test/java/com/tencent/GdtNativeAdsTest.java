/*
 * Robolectric tests for the GDT native ad plug-ins: the feed laid over the game's content view at
 * a given rectangle, the native2 and custom-render interstitial pages, and the native2 and
 * custom-render splash pages. Before each test a fresh LaunchActivity is set up and the log
 * cleared. Views are then found by resource id name, engine callbacks are read from
 * TestSupport.scripts(), and countdowns and timeouts are driven by moving the main looper's clock
 * with idleFor or ShadowSystemClock. withoutFill sets a placement id to "0" around an action and
 * restores it in finally, and stalled moves the clock 3 s between create and start so an ad
 * answers after the page's limit. Ad and Recorder are local fakes: an ad with a chosen pattern
 * type and app status, and a listener counting clicks and keeping the last failure code.
 */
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /**
     * Scene names passed to SoulSdk: the feed, the native2 interstitial and the custom-render
     * interstitial.
     */
    private static final String FEED = "gdtfeed25";
    private static final String N2_INTERS = "gdtnative2inters25";
    private static final String CR_INTERS = "gdtcrinters25";
    /**
     * Set anew by startGame before each test; every helper that resolves ids or starts pages goes
     * through it.
     */
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The idle comes before the log is cleared, so start-up logging never satisfies logged().
        TestSupport.idle();
        ShadowLog.clear();
    }

    private <T extends View> T find(View root, String name) {
        // The id is resolved by name in the game's package; the generic return is an unchecked
        // cast, so a view of another type fails with ClassCastException where the caller assigns
        // it.
        return root.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    private <T extends View> T find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    private String text(View root, String name) {
        TextView view = find(root, name);
        // A missing view reads as "", which lets callers join the texts of two alternative
        // layouts, such as text_desc and native_3img_desc, and test the result.
        return view == null ? "" : view.getText().toString();
    }

    private boolean loaded(View root, String name) throws InterruptedException {
        return TestSupport.loaded(find(root, name));
    }

    private static String lastScript() {
        List<String> scripts = TestSupport.scripts();
        // Throws if no script has been handed over yet.
        return scripts.get(scripts.size() - 1);
    }

    /** Checks that a self-rendered ad shows the views of its kind, which its description names; answers the kind. */
    private String kindShown(View ad, String scene) throws InterruptedException {
        // The kind is chosen from the description: "video" wins, then "three-image", otherwise
        // "poster" when the description says so and the poster loaded, else "small image".
        String desc = text(ad, "text_desc") + text(ad, "native_3img_desc");
        boolean video = desc.contains("video");
        // Exposure rewards an ad at once, a video only once its media listener hears it complete.
        assertScript(lastScript(), video ? "adLoadingCall" : "adCall", scene);
        if (video) {
            // A video hides the poster, puts one child in gdt_media_view and reports adCall only
            // after 5 s of looper time.
            assertEquals(View.GONE, find(ad, "img_poster").getVisibility());
            assertEquals(1, ((ViewGroup) find(ad, "gdt_media_view")).getChildCount());
            idleFor(5);
            assertScript(lastScript(), "adCall", scene);
            return "video";
        }
        if (desc.contains("three-image")) {
            assertTrue(find(ad, "img_1").isShown() && loaded(ad, "img_1") && loaded(ad, "img_2") && loaded(ad, "img_3"));
            return "three images";
        }
        assertTrue(loaded(ad, "img_logo"));
        // A poster description whose image did not load counts as "small image", so a set of kinds
        // would then lack "poster".
        return desc.contains("poster") && loaded(ad, "img_poster") ? "poster" : "small image";
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private static void idleFor(int seconds) {
        // Runs the main looper tasks that fall due within the given seconds, moving its clock by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean logged(String text) {
        // Searches every tag and matches the text anywhere in a message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void assertScript(String script, String function, String scene) {
        // The function must be followed directly by '(', so a name that merely begins with it does
        // not match; the scene may appear anywhere, and the script is the failure message.
        assertTrue(script, script.startsWith(function + "(") && script.contains(scene));
    }

    /** Runs the action with the placement id of the given config key set to "0" (no fill). */
    private static void withoutFill(String key, Step action) throws Exception {
        // The value read through getString is restored in finally even when the action fails, so
        // the next test gets the real placement id back.
        String id = SGAdsProxy.getInstance().getString(key);
        SGAdsProxy.getInstance().getConfig().setProperty(key, "0");
        try {
            action.run();
        } finally {
            SGAdsProxy.getInstance().getConfig().setProperty(key, id);
        }
    }

    private interface Step {
        /**
         * Like Runnable but may throw checked exceptions, so actions can call helpers that throw
         * InterruptedException or reflective errors.
         */
        void run() throws Exception;
    }

    /** The interstitial that a scene's show starts from the game. */
    private ActivityController<? extends Activity> inters(String scene) throws Exception {
        // The class comes from the started intent, so the test follows whichever page the plug-in
        // opens; the controller is returned unbuilt so the caller picks setup, stalled or create
        // alone.
        SoulSdk.showAdsWithScene(scene);
        Intent intent = TestSupport.nextStarted(game);
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The splash named by the plug-in's getSplashClass(), started as LogoActivity starts it. */
    private ActivityController<? extends Activity> splash(SGPluginAdapter plugin, boolean jumpGame) throws Exception {
        Class<? extends Activity> splash = Class.forName(plugin.getSplashClass()).asSubclass(Activity.class);
        Intent intent = new Intent(game, splash);
        // The extra is only put for false; the true case relies on the page's default, which these
        // tests show opens the game.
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
        // Consumes the next intent started from the activity and checks that it targets
        // LaunchActivity.
        return TestSupport.nextStarted(activity).getComponent().getClassName().equals(LaunchActivity.class.getName());
    }

    @Test
    public void feedShowsEachKindInTurnAtTheRectangle_closeRemovesItAndLoadsTheNext() throws Exception {
        // Hiding drops any feed ad held since launch, as the next test shows the scene is not
        // ready after a hide, and the idle lets a fresh one load.
        SoulSdk.hideWithScene(FEED);
        TestSupport.idle();
        Set<String> kinds = new HashSet<>();
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            assertTrue(SoulSdk.isAdsReady(FEED));
            // Cleared each round so logged() sees only this round's click.
            ShadowLog.clear();
            SoulSdk.showAdsWithScene(FEED, 10, 20, 300, 200);
            // The container is the last child of content(), placed at x 10, y 20 with the
            // requested 300 by 200 size.
            View container = content().getChildAt(content().getChildCount() - 1);
            assertTrue(container instanceof NativeAdContainer);
            assertEquals(10f, container.getX(), 0f);
            assertEquals(20f, container.getY(), 0f);
            assertEquals(300, container.getLayoutParams().width);
            assertEquals(200, container.getLayoutParams().height);
            assertTrue(text(container, "text_title").contains("8000000000000021"));
            assertTrue(text(container, "text_desc").contains("8000000000000021"));
            kinds.add(kindShown(container, FEED));
            labels.add(text(container, "btn_conversion"));

            // The action button's click logs callback 4; the close control removes the container,
            // and the idle loads the ad for the next round.
            find(container, "btn_conversion").performClick();
            assertTrue(logged("ttnativeexpress_25 callback 4"));
            find(container, "native_close").performClick();
            assertNull(container.getParent());
            TestSupport.idle();
        }
        // Four rounds with four distinct kinds means video, three images, poster and small image
        // each appeared once, and the labels seen are exactly 浏览 and 下载.
        assertEquals(4, kinds.size());
        assertEquals(new HashSet<>(Arrays.asList("浏览", "下载")), labels);
    }

    @Test
    public void feedWithNoAdHeldShowsAnEmptyContainerWhileLoading_withoutRectangleNothing() {
        SoulSdk.hideWithScene(FEED);
        // With nothing held, a show with a rectangle still adds an empty NativeAdContainer, and
        // the idle then makes the scene ready.
        assertFalse(SoulSdk.isAdsReady(FEED));
        SoulSdk.showAdsWithScene(FEED, 0, 0, 100, 100);
        ViewGroup container = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        assertTrue(container instanceof NativeAdContainer);
        assertEquals(0, container.getChildCount());
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(FEED));

        // A show without a rectangle adds no view, so the child count of content() stays the same.
        int children = content().getChildCount();
        SoulSdk.showAdsWithScene(FEED);
        TestSupport.idle();
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void feedNoFillReportsTheSdkError() throws Exception {
        // A one-element array carries the plug-in out of the lambda, and building it inside
        // withoutFill makes it under the "0" id.
        TencentGdtNativeExpresAdsPluginAdapter[] plugin = new TencentGdtNativeExpresAdsPluginAdapter[1];
        withoutFill("ttnativeexpress_25_AdsID", () -> plugin[0] = new TencentGdtNativeExpresAdsPluginAdapter());
        Recorder listener = new Recorder();
        // The plug-in is prepared neither before nor after the idle, and the Recorder holds the
        // non-zero failure code passed to onPreparedFailed.
        plugin[0].initPluginInActivity(listener);
        assertFalse(plugin[0].isAdsPrepared());
        TestSupport.idle();
        assertTrue(listener.failure != 0);
        assertFalse(plugin[0].isAdsPrepared());
    }

    @Test
    public void feedActionLabelFollowsTheAppStatus() {
        // Labels pair with statuses by index: 0 gives 下载, 1 启动, 2 更新, 4 the progress, 8 安装, 16 the
        // retry text and 3 浏览; for status 4, Ad.getProgress() returns 45, so the label reads
        // "45%".
        String[] labels = {"下载", "启动", "更新", "45%", "安装", "下载失败，重新下载", "浏览"};
        int[] statuses = {0, 1, 2, 4, 8, 16, 3};
        for (int i = 0; i < statuses.length; i++) {
            View view = new NativeUnifiedADViewHelper(new Ad(1, true, statuses[i]), null).getAdView();
            assertEquals(labels[i], ((Button) find(view, "btn_conversion")).getText().toString());
        }
        // A non-app ad shows 浏览 whatever its status; status 1 would read 启动 for an app ad.
        View view = new NativeUnifiedADViewHelper(new Ad(1, false, 1), null).getAdView();
        assertEquals("浏览", ((Button) find(view, "btn_conversion")).getText().toString());
    }

    @Test
    public void feedPatternTypesEachBindTheirOwnClickTarget() {
        // Targets are indexed by type − 1: types 1 and 4 bind the poster, 2 custom_container and 3
        // the three-image container; only type 2 hides the poster and shows the media view.
        String[] targets = {"img_poster", "custom_container", "native_3img_ad_container", "img_poster"};
        for (int type = 1; type <= 4; type++) {
            Recorder listener = new Recorder();
            View view = new NativeUnifiedADViewHelper(new Ad(type, false, 0), listener).getAdView();
            find(view, targets[type - 1]).performClick();
            // Each type's click reaches the listener exactly once.
            assertEquals("type " + type, 1, listener.clicks);
            assertEquals(type == 2 ? View.GONE : View.VISIBLE, find(view, "img_poster").getVisibility());
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, find(view, "gdt_media_view").getVisibility());
        }
    }

    @Test
    public void native2IntersServesVideoAndImageAdsInTurn_itsCloseButtonShowsOnExposure() throws Exception {
        Set<Integer> scriptsAtExposure = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ShadowLog.clear();
            Activity inters = inters(N2_INTERS).setup().get();
            assertTrue(inters instanceof Native2IntersActivity);
            View close = find(inters, "closeAd");
            List<String> scripts = TestSupport.scripts();
            assertScript(scripts.get(0), "adLoadingCall", N2_INTERS);
            // An image ad rewards on exposure (adCall), a video ad once its media listener hears the end.
            scriptsAtExposure.add(scripts.size());
            idleFor(5);
            assertScript(lastScript(), "adCall", N2_INTERS);
            assertEquals(1, ((ViewGroup) find(inters, "nativeADContainer")).getChildCount());
            assertEquals(View.VISIBLE, close.getVisibility());

            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // Back is consumed by the page but does not finish it; only the close button, visible
            // from exposure on, finishes it with adCloseCall.
            assertTrue(inters.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertFalse(inters.isFinishing());
            close.performClick();
            assertTrue(inters.isFinishing());
            assertScript(lastScript(), "adCloseCall", N2_INTERS);
        }
        // An image round holds adLoadingCall and adCall at exposure, size 2, and a video round
        // only adLoadingCall, size 1, so the set {1, 2} proves one round of each.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), scriptsAtExposure);
    }

    @Test
    public void native2IntersFinishesOnNoFillOrWithoutRenderIn3s() throws Exception {
        // No fill makes adLoadingErrorCall the first script and finishes the page; a stalled page
        // also finishes, as no render came within 3 s.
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
        // The countdown starts at 5 on exposure: after one second the skip text ends in 4 and
        // nothing is started, four more seconds open the game, and five further seconds start
        // nothing else.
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
        // A skip opens the game at once and logs the close_ads report with ads_nettype=25; the
        // countdown then starts nothing more.
        find(splash, "remainTime").performClick();
        assertTrue(startedGame(splash));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item ->
                item.msg.startsWith("reportAnalyse close_ads") && item.msg.contains("ads_nettype=25")));
        idleFor(5);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // No fill and a stalled render both still open the game.
        withoutFill("native2splash_25_AdsID",
                () -> assertTrue(startedGame(splash(new TencentGdtNative2SplashAdsPlugin(), true).setup().get())));
        assertTrue(startedGame(stalled(splash(new TencentGdtNative2SplashAdsPlugin(), true))));

        // With jumpGame false the skip only finishes the page and starts nothing.
        Activity noJump = splash(new TencentGdtNative2SplashAdsPlugin(), false).setup().get();
        find(noJump, "remainTime").performClick();
        assertTrue(noJump.isFinishing());
        assertNull(shadowOf(noJump).getNextStartedActivity());
    }

    @Test
    public void customRenderIntersShowsEachKindInTurn_appsShowTheirDownloadProgress() throws Exception {
        Set<String> kinds = new HashSet<>();
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            ShadowLog.clear();
            Activity inters = inters(CR_INTERS).setup().get();
            assertTrue(inters instanceof CustomRenderNative2IntersActivity);
            assertScript(TestSupport.scripts().get(0), "adLoadingCall", CR_INTERS);
            View ad = find(inters, "native_ad_container");
            // The title lies in one of two layouts, so both texts are joined before the id is
            // looked for.
            assertTrue((text(ad, "text_title") + text(ad, "native_3img_title")).contains("8000000000000024"));
            kinds.add(kindShown(ad, CR_INTERS));
            Button download = find(inters, "btn_download");
            String label = download.getText().toString();
            labels.add(label);
            download.performClick();
            assertTrue(logged("customRenderNative2inters_25 callback 4"));
            // A 下载 click starts a download whose label reads 0% after the idle, 25% a second later
            // and 安装 three seconds after that: 25% a second, done by 4 s.
            if (label.equals("下载")) {
                TestSupport.idle();
                assertEquals("0%", download.getText().toString());
                idleFor(1);
                assertEquals("25%", download.getText().toString());
                idleFor(3);
                assertEquals("安装", download.getText().toString());
            }

            // The close button finishes the page and reports adCloseCall last.
            find(inters, "close_button").performClick();
            assertTrue(inters.isFinishing());
            assertScript(lastScript(), "adCloseCall", CR_INTERS);
        }
        assertEquals(4, kinds.size());
        assertEquals(new HashSet<>(Arrays.asList("浏览", "下载")), labels);
    }

    @Test
    public void customRenderIntersFinishesOnNoFillOrWithoutAdIn3s() throws Exception {
        withoutFill("customRenderNative2inters_25_AdsID", () -> {
            // As with the native2 page, no fill reports adLoadingErrorCall first and finishes, and
            // a stalled page finishes too.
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
        // At setup the poster has loaded and callback 3 is logged; a click on the ad container
        // logs callback 4, and the countdown then opens the game after 5 s.
        assertTrue(loaded(splash.getWindow().getDecorView(), "img_poster"));
        assertTrue(logged("customRenderNative2splash_25 callback 3"));
        find(splash, "nativeADContainer").performClick();
        assertTrue(logged("customRenderNative2splash_25 callback 4"));
        idleFor(1);
        assertEquals("点击可以跳过4", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(4);
        assertTrue(startedGame(splash));

        Activity skipped = splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().get();
        // A second splash skipped at once opens the game a single time.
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
            // Without an ad nothing starts before 3 s; the game opens when that timeout runs.
            Activity splash = splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().get();
            assertNull(shadowOf(splash).getNextStartedActivity());
            idleFor(3);
            assertTrue(startedGame(splash));
        });
    }

    @Test
    public void customRenderIntersClosedByTheTimeoutDropsAnAdThatAnswersLater() throws Exception {
        ActivityController<? extends Activity> controller = inters(CR_INTERS);
        Activity inters = controller.create().get();
        // The timeout closes the page and it is destroyed before the ad's answer comes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // Running one task at a time and stopping as soon as the page finishes leaves the ad's
        // answer still queued when destroy() runs, so no adLoadingCall may follow.
        while (!inters.isFinishing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.destroy();
        assertFalse(TestSupport.scripts().stream().anyMatch(script -> script.startsWith("adLoadingCall")));
    }

    @Test
    public void rotatedWhileTheAdLoadsThePageShowsItOnce_aSplashOpensTheGameOnce() throws Exception {
        // A rotation recreates the page; the first one's ad answers after it was destroyed.
        inters(N2_INTERS).create().recreate();
        // Two pages were created, yet only one adLoadingCall reaches the engine.
        assertEquals(1, TestSupport.scripts().stream().filter(script -> script.startsWith("adLoadingCall")).count());
        // The native2 splash, created and recreated, opens the game once within 10 s; the
        // custom-render one, set up then recreated, also once.
        splash(new TencentGdtNative2SplashAdsPlugin(), true).create().recreate();
        idleFor(10);
        assertEquals(1, gamesStarted());
        splash(new TencentGdtCustomRenderNative2SplashAdsPlugin(), true).setup().recreate();
        idleFor(10);
        assertEquals(1, gamesStarted());
    }

    private static int gamesStarted() {
        int started = 0;
        // Drains the application's started-activity queue, so each call counts only starts since
        // the last drain; intents for other activities are consumed but not counted.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started += next.getComponent().getClassName().equals(LaunchActivity.class.getName()) ? 1 : 0;
        }
        return started;
    }

    /** An ad of the test's own, of the given pattern type and app status. */
    private static class Ad extends NativeUnifiedADData {
        /**
         * Returned by isAppAd and getAppStatus, which pick the action label in the tests.
         */
        private final boolean app;
        private final int status;

        Ad(int type, boolean app, int status) {
            super("8000000000000021", type, "");
            this.app = app;
            this.status = status;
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
            // Fixed at 45, which status 4 shows as "45%".
            return 45;
        }
    }

    private static class Recorder implements SGAdsListener {
        /**
         * The last code passed to onPreparedFailed; 0 until a failure is reported.
         */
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
            // Counts every click, so a test can check that one click reached the listener exactly
            // once.
            clicks++;
        }

        public void onClosed() {
        }

        public void onIncentived() {
        }
    }
}
