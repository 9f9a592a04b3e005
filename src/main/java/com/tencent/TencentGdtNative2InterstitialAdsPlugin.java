/*
 * Shows the native interstitial by starting Native2IntersActivity from the proxy's current
 * activity; nothing is loaded in this class. The listener from either init call goes into a public
 * static field that other classes can read without an instance. isAdsPrepared always reports true.
 */
package com.tencent;

import android.content.Intent;

import com.soul.sdk.utils.Arrays;
import com.tencent.activitys.Native2IntersActivity;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGNative2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;

/**优量汇广点通2.0插屏广告*/
public class TencentGdtNative2InterstitialAdsPlugin extends SGNative2InterstitialAdsPluginAdapter {
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};//需要的方法
    /**
     * Static, so all instances share one listener, and the most recent init call overwrites it.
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
    public boolean isAdsPrepared() {
        // No load state is tracked here, so readiness is always claimed and the caller goes
        // straight to showAds.
        return true;
    }

    @Override
    public String showAds() {
        // Each call starts a new activity and returns "" without knowing whether that activity
        // ends up with an ad to show.
        Intent intent=new Intent(SGAdsProxy.getInstance().getActivity(), Native2IntersActivity.class);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return showAds();
    }

    @Override
    public void onDestroy(){
    }
    @Override
    public boolean isSupportMethod(String methodname) {
        return Arrays.contain(supportedMethods,methodname);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
