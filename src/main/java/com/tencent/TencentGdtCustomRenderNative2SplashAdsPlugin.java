/*
 * Registers the host's native splash plugin and names its splash activity; the load and show
 * methods do nothing here.
 */
package com.tencent;

import com.soul.sdk.utils.Arrays;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGNative2SplashAdsPluginAdapter;

public class TencentGdtCustomRenderNative2SplashAdsPlugin extends SGNative2SplashAdsPluginAdapter {

    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};
    /**
     * Static and replaced by either init method, so the most recent listener wins.
     */
    public static SGAdsListener sgAdsListener;


    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener = sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener = sgAdsListener;
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        // Returns an empty string without showing anything; both overloads behave the same way.
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return "";
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }

    @Override
    public String getSplashClass() {
        // The fully qualified class name, returned as a string rather than as a Class reference.
        return "com.tencent.activitys.CustomRenderNative2SplashActivity";
    }
}
