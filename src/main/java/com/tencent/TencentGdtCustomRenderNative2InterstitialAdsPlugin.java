/*
 * Connects the host's native-interstitial plugin interface to CustomRenderNative2IntersActivity:
 * showing an ad only launches that activity, and nothing is loaded here.
 */
package com.tencent;

import android.content.Intent;

import com.soul.sdk.utils.Arrays;
import com.tencent.activitys.CustomRenderNative2IntersActivity;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGNative2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;

public class TencentGdtCustomRenderNative2InterstitialAdsPlugin extends SGNative2InterstitialAdsPluginAdapter {

    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};

    /**
     * Static, so it can be read without a plugin instance; each init call replaces it with the
     * latest listener.
     */
    public static SGAdsListener sgAdsListener;

    @Override
    public boolean isAdsPrepared() {
        // Always reports ready, because this class does no loading.
        return true;
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        // Started from the proxy's activity rather than from this plugin; the returned string is
        // always empty.
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), CustomRenderNative2IntersActivity.class);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        showAds();
        return "";
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }
}
