/*
 * Holds no ad state: the load and show methods do nothing, isAdsPrepared always returns true, and
 * getSplashClass returns the fully qualified name of the splash activity. The listener from either
 * init call is kept in a static field shared by all instances.
 */
package com.tencent;

import com.soul.sdk.utils.Arrays;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGNative2SplashAdsPluginAdapter;

/**广点通开屏广告2.0*/
public class TencentGdtNative2SplashAdsPlugin extends SGNative2SplashAdsPluginAdapter {
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};//需要的方法
    /**
     * Public and static, so any class can read the listener, and the latest init call on any
     * instance replaces it.
     */
    public static SGAdsListener sgAdsListener;

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener=sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener=sgAdsListener;
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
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
        // The class is named by a string, so renaming or moving that activity is not caught at
        // compile time.
        return "com.tencent.activitys.Native2SplashActivity";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
