/*
 * Drives the Kuaishou interstitial, reward and native plug-ins through SoulSdk on a launched
 * LaunchActivity. It checks the engine scripts they produce, filtered per scene, and the views
 * they put on the activity. The ads framework keeps its plug-ins for the whole JVM, so the tests
 * reach into AdsProxy's plug-in map by reflection. That lets them reset loading flags, swap unit
 * ids or hand in a FakeAd, and they must put ids back before the next test. Time is moved on the
 * main looper's clock, and TestSupport.idle lets pending ad answers arrive.
 */
package com.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import com.soul.sdk.plugin.ads.AdsProxy;

import org.cocos2dx.javascript.LaunchActivity;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.ggs.s.AnalyseConstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Kuaishou plug-ins (network 47), driven as the game's scripts drive them. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdsTest {

    /**
     * These are the scene names the scripts use. The reflection helpers instead take the ads keys
     * behind them: inters_47, videos_47 and ttnativeexpress_47.
     */
    private static final String INTERS = "chaping_47";
    private static final String VIDEOS = "jiangli_47";
    private static final String NATIVE = "yuansheng_47";

    /**
     * Set by launch; shownBox searches this activity's content view.
     */
    private Activity activity;

    /**
     * Starts the game and lets the plug-ins' first loads answer. Robolectric drops posts still queued when
     * a test ends, so a load that an earlier test left unanswered is cleared first.
     */
    private void launch() throws Exception {
        // The adLoading flag is reset on each plug-in that already exists, so the new game's first
        // load is not held up by one left pending. On the first test no plug-in exists yet, and
        // plugin returns null.
        for (String key : new String[]{"inters_47", "videos_47", "ttnativeexpress_47"}) {
            if (plugin(key) != null) {
                set(plugin(key), "adLoading", false);
            }
        }
        // setup() runs the activity through create, start and resume, which starts the first
        // loads. Idle lets them answer, and clearing the log drops what launch produced before the
        // test acts.
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.idle();
        ShadowLog.clear();
    }

    @Test
    public void interstitialVideoPlaysAndReloads() throws Exception {
        launch();
        // After launch the interstitial has a loaded ad, so showing plays it. The close script
        // comes first and the reload's adLoadingCall second, with no adCall for an interstitial.
        // The scene counts as ready again right after.
        assertTrue(SoulSdk.isAdsReady(INTERS));
        SoulSdk.showAdsWithScene(INTERS);
        List<String> scripts = scripts(INTERS);
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("adCloseCall("));
        assertTrue(scripts.get(1), scripts.get(1).startsWith("adLoadingCall("));
        assertTrue(SoulSdk.isAdsReady(INTERS));
    }

    @Test
    public void rewardVideoRewardsThenCloses() throws Exception {
        // A reward video adds adCall, the reward, before its close and then starts its reload, so
        // three scripts come in that order.
        launch();
        assertTrue(SoulSdk.isAdsReady(VIDEOS));
        SoulSdk.showAdsWithScene(VIDEOS);
        List<String> scripts = scripts(VIDEOS);
        assertEquals(3, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("adCall("));
        assertTrue(scripts.get(1), scripts.get(1).startsWith("adCloseCall("));
        assertTrue(scripts.get(2), scripts.get(2).startsWith("adLoadingCall("));
        assertTrue(SoulSdk.isAdsReady(VIDEOS));
    }

    @Test
    public void expiredVideoIsNotReadyAndLoadsAgain() throws Exception {
        launch();
        // Thirty minutes on the main looper's clock is enough for both loaded ads to count as
        // expired.
        later(30 * 60 * 1000);
        for (String scene : new String[]{INTERS, VIDEOS}) {
            // An expired ad is not ready, and after an idle a fresh ad has arrived and the scene
            // is ready again. Both scenes are checked in turn on the same moved clock.
            assertFalse(SoulSdk.isAdsReady(scene));
            TestSupport.idle();
            assertTrue(scene, SoulSdk.isAdsReady(scene));
        }
    }

    @Test
    public void noFillReportsLoadingError() throws Exception {
        launch();
        // Each case holds the scene, the ads key and the plug-in's field for its unit id; the two
        // plug-in classes name that field differently.
        String[][] cases = {{INTERS, "inters_47", "posId"}, {VIDEOS, "videos_47", "mMediaPosId"}};
        for (String[] c : cases) {
            Object plugin = plugin(c[1]);
            // With unit id "0" the load that follows the show gets no fill. The finally puts back
            // 5001000001 or 5001000002 and idles so a good load answers, because the plug-in
            // outlives the test and would otherwise keep "0".
            try {
                set(plugin, c[2], "0");
                // The last script for the scene must be adLoadingErrorCall, and the scene stays
                // not ready.
                SoulSdk.showAdsWithScene(c[0]);
                List<String> scripts = scripts(c[0]);
                assertTrue(scripts.toString(), scripts.get(scripts.size() - 1).startsWith("adLoadingErrorCall("));
                assertFalse(SoulSdk.isAdsReady(c[0]));
            } finally {
                set(plugin, c[2], c[1].startsWith("inters") ? "5001000001" : "5001000002");
                TestSupport.idle();
            }
        }
    }

    @Test
    public void oneRequestAtATime() throws Exception {
        launch();
        // Showing plays the loaded ad and starts its reload. The two readiness checks made while
        // that load is pending must not start loads of their own, so exactly one adLoadingCall is
        // counted.
        SoulSdk.showAdsWithScene(INTERS);
        assertFalse(SoulSdk.isAdsReady(INTERS));
        assertFalse(SoulSdk.isAdsReady(INTERS));
        int loaded = 0;
        for (String script : scripts(INTERS)) {
            loaded += script.startsWith("adLoadingCall(") ? 1 : 0;
        }
        assertEquals(1, loaded);
    }

    @Test
    public void nativeShowsInRectangleReportsShowAndClick() throws Exception {
        launch();
        assertTrue(SoulSdk.isAdsReady(NATIVE));
        // The rectangle is x 10, y 20, 300 by 200 px; the box takes exactly that position and size
        // and keeps some left padding around the card.
        SoulSdk.showAdsWithScene(NATIVE, 10, 20, 300, 200);
        FrameLayout box = shownBox();
        assertEquals(10f, box.getX(), 0);
        assertEquals(20f, box.getY(), 0);
        assertEquals(300, box.getLayoutParams().width);
        assertEquals(200, box.getLayoutParams().height);
        assertTrue(box.getPaddingLeft() > 0);
        // The card is the box's first child; its description text carries the unit id 5001000003.
        View card = box.getChildAt(0);
        assertTrue(text(card, R.id.ad_desc).contains("5001000003"));
        // After fifteen seconds the shown ad has reported exactly one script, an adCall.
        later(15000);
        List<String> scripts = scripts(NATIVE);
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("adCall("));

        // A click on the card reaches the framework, which logs it under its ads tag as callback 4
        // for the ads key.
        card.performClick();
        boolean clicked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyseConstant.SGADSLOGTAG)) {
            clicked |= item.msg.equals("ttnativeexpress_47 callback 4");
        }
        assertTrue(clicked);
    }

    @Test
    public void nativeAdIsUsedUpOnceShown() throws Exception {
        launch();
        // Hiding, even with nothing shown, precedes the FakeAd handed in below: a group-image ad
        // of interaction type 2 that the show must use.
        SoulSdk.hideWithScene(NATIVE);
        // Handed in while the next load is on its way: showing must still use it up.
        set(plugin("ttnativeexpress_47"), "ksNativeAd", new FakeAd(2, 2));
        SoulSdk.showAdsWithScene(NATIVE, 10, 20, 300, 200);
        FrameLayout box = shownBox();
        // Showing uses the ad up, so the scene is not ready. A second show with no ad leaves the
        // same box where it was, at x 10 rather than 50.
        assertFalse(SoulSdk.isAdsReady(NATIVE));
        SoulSdk.showAdsWithScene(NATIVE, 50, 60, 300, 200);
        assertSame(box, shownBox());
        assertEquals(10f, box.getX(), 0);
        // Once the pending load answers, the scene is ready again.
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(NATIVE));
    }

    @Test
    public void nativeDislikeOrHideRemovesItAndLoadsNext() throws Exception {
        launch();
        SoulSdk.showAdsWithScene(NATIVE, 0, 0, 300, 200);
        FrameLayout box = shownBox();
        // The dislike button removes the whole box from the content, and the next ad arrives on
        // idle.
        box.getChildAt(0).findViewById(R.id.ad_dislike).performClick();
        assertNull(box.getParent());
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(NATIVE));

        SoulSdk.showAdsWithScene(NATIVE, 0, 0, 300, 200);
        box = shownBox();
        // Hiding does the same for a shown box.
        SoulSdk.hideWithScene(NATIVE);
        assertNull(box.getParent());
        TestSupport.idle();
        assertTrue(SoulSdk.isAdsReady(NATIVE));
    }

    @Test
    public void nativeServesEachKindInTurn() throws Exception {
        launch();
        // Three shows must between them cover five kinds: video, single image or image group, and
        // app download or web page.
        Set<String> kinds = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            SoulSdk.showAdsWithScene(NATIVE, 0, 0, 300, 200);
            View card = shownBox().getChildAt(0);
            ViewGroup video = card.findViewById(R.id.video_container);
            // A video card holds its player as the single child of video_container; playing 15
            // seconds through adds one script, the reward.
            if (video != null) {
                kinds.add("video");
                assertEquals(1, video.getChildCount());
                int shown = scripts(NATIVE).size();
                later(15000);
                assertEquals("played through: rewarded", shown + 1, scripts(NATIVE).size());
            } else {
                // An image card has either one ad_image or a group of three, and each of those
                // views must have its picture loaded.
                boolean one = card.findViewById(R.id.ad_image) != null;
                kinds.add(one ? "image" : "group");
                for (int id : one ? new int[]{R.id.ad_image} : new int[]{R.id.ad_image_left, R.id.ad_image_mid, R.id.ad_image_right}) {
                    assertLoaded(card, id);
                }
            }
            // A visible download area marks an app ad. Clicking starts a download whose button
            // shows 50/100 after one second and the install text after two.
            if (card.findViewById(R.id.ad_download_container).getVisibility() == View.VISIBLE) {
                kinds.add("app");
                assertLoaded(card, R.id.app_icon);
                assertEquals("Kuaishou app 5001000003", text(card, R.id.app_title));
                assertEquals("Download", text(card, R.id.app_download_btn));
                card.performClick();
                later(1000);
                assertEquals("50/100", text(card, R.id.app_download_btn));
                later(1000);
                assertEquals("立即安装", text(card, R.id.app_download_btn));
            } else {
                // Otherwise it is a page ad with an Open button.
                kinds.add("page");
                assertEquals("Open", text(card, R.id.h5_open_btn));
            }
            // Idle lets the next ad load before the following show.
            TestSupport.idle();
        }
        assertEquals(kinds.toString(), 5, kinds.size());
        // The three shows together yield three scripts, one per ad.
        assertEquals("one reward an ad", 3, scripts(NATIVE).size());

        set(plugin("ttnativeexpress_47"), "ksNativeAd", new FakeAd(0, 2));
        // A FakeAd of material type 0 makes the card fall back to the plain text in its tv view.
        SoulSdk.showAdsWithScene(NATIVE, 0, 0, 300, 200);
        assertEquals("没有广告", text(shownBox().getChildAt(0), R.id.tv));
        TestSupport.idle();
    }

    /**
     * Moves the main looper's clock ahead and runs every task that falls due within that span.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertLoaded(View card, int id) throws InterruptedException {
        assertTrue(TestSupport.loaded(card.findViewById(id)));
    }

    /** The native ad box: the latest view on the activity's content that holds a Kuaishou ad card. */
    private FrameLayout shownBox() {
        // Searches from the last child so the most recently added box wins. A child holding either
        // the card's description or the fallback tv text counts, and null means no box is shown.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child.findViewById(R.id.ad_desc) != null || child.findViewById(R.id.tv) != null) {
                return (FrameLayout) child;
            }
        }
        return null;
    }

    /** The scripts the engine got for one scene. */
    private static List<String> scripts(String scene) {
        List<String> scripts = new ArrayList<>();
        for (String script : TestSupport.scripts()) {
            // Matching the quoted name keeps one scene from matching another that ends with it;
            // "\"chaping_47\"" does not occur in "\"shipinchaping_47\"".
            if (script.contains("\"" + scene + "\"")) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static Object plugin(String adsKey) throws Exception {
        // AdsProxy keeps its plug-ins in a private map by ads key; null means no plug-in has been
        // made for that key yet.
        Field plugins = AdsProxy.class.getDeclaredField("mPlugins");
        plugins.setAccessible(true);
        return ((Map<?, ?>) plugins.get(AdsProxy.getInstance())).get(adsKey);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, so the names must be those of the concrete plug-in class.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** An ad handed in by a test, of the given material and interaction type, with no images or video. */
    private class FakeAd implements KsNativeAd {
        final int materialType;
        final int interactionType;

        FakeAd(int materialType, int interactionType) {
            this.materialType = materialType;
            this.interactionType = interactionType;
        }

        /**
         * FakeAd returns an empty image list, an empty icon url and no video view, so a card built
         * from it has nothing to load.
         */
        public int getMaterialType() { return materialType; }
        public List<KsImage> getImageList() { return new ArrayList<>(); }
        public String getAdDescription() { return "Fake ad"; }
        public int getInteractionType() { return interactionType; }
        public String getAppIconUrl() { return ""; }
        public String getAppName() { return "Fake app"; }
        public String getActionDescription() { return "Install"; }
        public void setDownloadListener(KsAppDownloadListener listener) { }
        public void setVideoPlayListener(VideoPlayListener listener) { }
        public View getVideoView(Context context, KSAdVideoPlayConfig config) { return null; }
        public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, AdInteractionListener listener) { }
    }
}
