/*
 * Shows an interstitial by starting JinRiToutTiaoInteractionExpressActivity from the proxy's
 * activity; loadAds does nothing, so all loading happens outside this class. showAds starts that
 * activity and sends a PLAY_ADS_BEGIN analytics event with the network type and the "inters" type
 * name. The listener is kept in a public static field, and isAdsPrepared always returns true.
 */
package com.syroro;

import android.content.Intent;

import com.syroro.activitys.JinRiToutTiaoInteractionExpressActivity;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGInterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {
    /**
     * Static, so every instance and any other class share one listener, and the most recent init
     * call replaces it.
     */
    public static SGAdsListener sgAdsListener = null;
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};

    @Override
    public void initPluginInApplication(SGAdsListener newSGAdsListener) {
        sgAdsListener = newSGAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener newSGAdsListener) {
        sgAdsListener = newSGAdsListener;
    }

    @Override
    public void loadAds() {
    }

    @Override
    public String showAds() {
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), JinRiToutTiaoInteractionExpressActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the intent before the activity is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);

        // 发送播放广告的Analyse数据
        Map<String, String> map = new HashMap<>();
        map.put(AnalyseConstant.ADS_NETTYPE, "39");
        map.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, map);
        // Returns an empty string after starting the activity; no result of the show is reported
        // here.
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        SGLog.d(AnalyseConstant.SGADSLOGTAG, "This method is only used for News Feed ads, it's not suitable for Inters ads.");
        return "";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
