/*
 * Splash plugin that only sends analytics; the splash screen itself is the activity named by
 * getSplashClass. The constructor reads the app id and splash slot id from the proxy config and
 * falls back to "0". The init and load methods are empty, and isAdsPrepared always returns true.
 * showAds reports a play-begin event and then a show event, both tagged with net type "25" and
 * type name "splash".
 */
package com.tencent;

import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGSplashAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**优量汇开屏广告*/
public class TencentGdtSplashAdsPlugin  extends SGSplashAdsPluginAdapter {
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};//需要的方法
    //output appid
    private String mTencentGdtAppId;
    //output pos id
    private String mTencentGdtSplashPosId;
    public boolean canJump=false;
    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {

    }

    public TencentGdtSplashAdsPlugin(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("splash_25");
        mTencentGdtSplashPosId = SGAdsProxy.getInstance().getString("splash_25_AdsID");

        // A missing value is replaced with "0" and logged instead of being left null.
        if (mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }

        if (mTencentGdtSplashPosId == null) {
            mTencentGdtSplashPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public String showAds() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(AnalyseConstant.ADS_NETTYPE, "25");
        map.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN,  null, map);
        // A second map with the same entries is built for the show event, so the two reports do
        // not share a map.
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put(AnalyseConstant.ADS_NETTYPE, "25");
        map1.put(AnalyseConstant.ADS_TYPENAME, "splash");
        // Unlike the play-begin event, this one also carries the scene name obtained from
        // getOneAnalyseData.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS,  getOneAnalyseData(AnalyseConstant.SENCES_NAME), map1);
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // The position and size are ignored; this variant returns "", while the no-argument
        // version returns null.
        showAds();
        return "";
    }

    @Override
    public void hideAds() {
        super.hideAds();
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
        // The activity is named by a string, so a rename or move of that class is not caught at
        // compile time.
        return "com.tencent.GdtSplashActivity";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
