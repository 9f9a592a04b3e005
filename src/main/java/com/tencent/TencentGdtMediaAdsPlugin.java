/*
 * Wraps a rewarded-video ad from the ad SDK behind the framework's media-ads plugin interface. The
 * constructor reads the app id and slot id from the proxy config. initPluginInActivity starts the
 * SDK and the first load, and the anonymous RewardVideoADListener passes SDK events on to the
 * stored SGAdsListener. Each close triggers a new load, so one RewardVideoAD object is reused and
 * refreshed across plays. isAdsPrepared and showAds share one readiness test, and each asks for a
 * new load when that test fails.
 */
package com.tencent;

import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**优量汇激励视频广告*/
public class TencentGdtMediaAdsPlugin extends SGMediaAdsPluginAdapter {
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};
    /**
     * Set by either init method and read by every SDK callback; each callback skips forwarding
     * while it is still null.
     */
    private volatile SGAdsListener sgAdsListener;
    //广告对象
    private volatile RewardVideoAD rewardVideoAD;
    //应用id
    private String mAppId;
    //广告位id
    private String mMediaPosId;
    /**
     * A missing config value falls back to "0" and is logged, so the SDK calls later in this class
     * never get a null id.
     */
    public TencentGdtMediaAdsPlugin(){
        mAppId = SGAdsProxy.getInstance().getString("videos_25");
        mMediaPosId = SGAdsProxy.getInstance().getString("videos_25_AdsID");
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtMediaAdsPlugin::TencentGdtMediaAdsPlugin() , mAppId is null");
        }
        if (mMediaPosId == null) {
            mMediaPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtMediaAdsPlugin::TencentGdtMediaAdsPlugin() , mMediaPosId is null");
        }
    }
    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener=sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        // The listener is stored before the SDK init and the first load, so onADLoad or onError
        // from that first request can be forwarded.
        this.sgAdsListener=sgAdsListener;
        GDTAdInitHelper.initGDTAds(SGAdsProxy.getInstance().getActivity(), mAppId);

        loadAds();
    }


    //广告回调
    private volatile RewardVideoADListener rewardVideoADListener =  new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            //拉取成功
            if(sgAdsListener!=null){
                sgAdsListener.onPrepared();
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
            if(sgAdsListener!=null){
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onReward() {
            if(sgAdsListener!=null){
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onADClick() {
            if(sgAdsListener!=null){
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            if(sgAdsListener!=null){
                sgAdsListener.onClosed();
            }
            // Reloading right after the close keeps an ad ready for the next showAds without the
            // caller having to call loadAds.
            loadAds();//广告关闭后重新拉取视频广告
        }

        @Override
        public void onError(AdError adError) {
            // Load failures are forwarded to the listener's onPreparedFailed with the SDK error
            // code; a success is reported by onADLoad instead.
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT video ads load fail, callback onError: errCode = "+adError.getErrorCode()+", errMsg: "+adError.getErrorMsg());
            if(sgAdsListener!=null){
                sgAdsListener.onPreparedFailed(adError.getErrorCode());
            }
        }
    };

    @Override
    public synchronized void loadAds() {
        try{
            if(rewardVideoAD == null) {
                rewardVideoAD = new RewardVideoAD(SGAdsProxy.getInstance().getActivity(), mMediaPosId, rewardVideoADListener);//创建拉取广告对象
            }
            rewardVideoAD.loadAD();//向广告联盟请求广告数据
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean isAdsPrepared() {
        boolean isPrepared=false;
        try{
            // The ad counts as ready only if it is loaded, has not been shown, and more than 1000
            // ms remain before its expire timestamp. For example, with an expire value of 50000, a
            // time of 48999 passes, but 49000 fails.
            if(rewardVideoAD != null && !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() -1000)){
                isPrepared=true;
            }else {
                // Every not-ready case starts a reload and returns false, so polling this method
                // also retries the load.
                loadAds();
                isPrepared=false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isPrepared;
    }

    @Override
    public String showAds() {
        // Uses the same readiness test as isAdsPrepared. On success it shows the ad and reports a
        // play-begin event with net type "25" and type name "videos"; otherwise it only starts a
        // load and shows nothing. The return value is "" in both cases.
        if(rewardVideoAD != null && !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() -1000)){
            rewardVideoAD.showAD();
            Map<String,String> map=new HashMap<>();
            map.put(AnalyseConstant.ADS_NETTYPE,"25");
            map.put(AnalyseConstant.ADS_TYPENAME,"videos");
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN,AnalyseConstant.UMENG_PLAYADSBEGIN,null,map);
        }else{
            loadAds();
        }
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // The position and size are ignored; the video always plays full screen through the
        // no-argument showAds.
        return showAds();
    }

    @Override
    public void onDestroy(){
    }

    @Override
    public boolean isSupportMethod(String methodname) {
        return Arrays.contain(supportedMethods,methodname);
    }
}
