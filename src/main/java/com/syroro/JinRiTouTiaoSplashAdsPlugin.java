package com.syroro;

import com.soul.sdk.utils.Arrays;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGSplashAdsPluginAdapter;

/**今日头条开屏广告*/
public class JinRiTouTiaoSplashAdsPlugin extends SGSplashAdsPluginAdapter {
    /**
     * isSupportMethod checks names only, so both showAds overloads count as supported.
     */
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};//需要的方法
    /**
     * Kept static so that JinRiTouTiaoSplashActivity, which shows the ad, can report through it.
     */
    public static SGAdsListener sgAdsListener = null;

    @Override
    public void initPluginInApplication(SGAdsListener newSGAdsListener) {
        // Both init steps replace the shared static listener, so the plug-in that inits last is
        // the one the splash activity reports to.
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
    public boolean isAdsPrepared() {
        // Always reports ready; the splash activity loads its own ad.
        return true;
    }

    @Override
    public String showAds() {
        // Nothing is reported here: JinRiTouTiaoSplashActivity reports play begin, show and converge
        // show itself.
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Returns an empty string, where showAds() returns null.
        return "";
    }

    @Override
    public void onDestroy(){
    }

    @Override
    public boolean isSupportMethod(String methodname) {
        return Arrays.contain(supportedMethods,methodname);
    }

    @Override
    public String getSplashClass() {
        // Given as a string, so moving or renaming that activity must be matched here.
        return "com.syroro.activitys.JinRiTouTiaoSplashActivity";
    }

    @Override
    public boolean onBackPressed() {
        // False: this plug-in never consumes a back press.
        return false;
    }
}
