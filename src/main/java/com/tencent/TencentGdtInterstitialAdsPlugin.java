/*
 * Connects the host's interstitial plugin interface to InterstitialActivity. showAds reports two
 * analytics events and then launches that activity; loading and readiness are not handled here.
 */
package com.tencent;

import android.content.Intent;

import com.soul.sdk.utils.Arrays;
import com.tencent.activitys.InterstitialActivity;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGInterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class TencentGdtInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};

    /**
     * Static and set only by initPluginInActivity; initPluginInApplication leaves it untouched.
     */
    public static SGAdsListener sgAdsListener;

    @Override
    public boolean isAdsPrepared() {
        // Always reports ready, because nothing is preloaded.
        return true;
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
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
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, params);

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put(AnalyseConstant.ADS_NETTYPE, "25");
        params2.put(AnalyseConstant.ADS_TYPENAME, "inters");
        // Unlike the first event, this one also carries the scene value returned by
        // getOneAnalyseData.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME), params2);

        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), InterstitialActivity.class);
        // Launched from the proxy's current activity; this overload returns null, while the
        // positional overload returns an empty string.
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        return null;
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

    @Override
    public void hideAds() {
        // Defers entirely to the adapter's hideAds.
        super.hideAds();
    }
}
