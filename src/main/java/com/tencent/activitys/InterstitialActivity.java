/*
 * Loads and shows one interstitial ad in its own full-screen activity and forwards the ad's events
 * to the interstitial plugin's static sgAdsListener. onCreate reads the ids, starts the SDK and
 * calls loadAd. From then on the SDK drives the screen through the listener methods this class
 * implements: it shows the ad as soon as it arrives and finishes when there is no ad or when the
 * ad is closed.
 */
package com.tencent.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.TencentGdtInterstitialAdsPlugin;
import com.tencent.tools.GDTAdInitHelper;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class InterstitialActivity extends Activity implements UnifiedInterstitialADListener {
    private UnifiedInterstitialAD mInterAD;

    private String mTencentGdtAppId;
    private String mTencentGdtIntersPosId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initData must come before both initGDTAds, which takes the app id, and loadAd, which
        // takes the position id.
        initData();
        GDTAdInitHelper.initGDTAds(this, mTencentGdtAppId);

        loadAd();
    }

    /**
     * Missing ids fall back to "0" with an error log, so the SDK never receives null.
     */
    private void initData(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("inters_25");
        mTencentGdtIntersPosId = SGAdsProxy.getInstance().getString("inters_25_AdsID");
        if (null == mTencentGdtAppId) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtInterstitialAdsPlugin::TencentGdtInterstitialAdsPlugin() , mTencentGdtAppId is null");
        }
        if (null == mTencentGdtIntersPosId) {
            mTencentGdtIntersPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtInterstitialAdsPlugin::TencentGdtInterstitialAdsPlugin() , mTencentGdtIntersPosId is null");
        }
    }

    /**
     * The ad object gets only the position id, with this activity as its listener; video options
     * are set on it before loadAD is called.
     */
    private void loadAd(){
            // 1.初始化插屏广告
            mInterAD = new UnifiedInterstitialAD(this, mTencentGdtIntersPosId, this);

            // 2.设置视频选项
            setVideoOption(mInterAD);

            // 3.加载广告
            mInterAD.loadAD();

    }

    private void setVideoOption(UnifiedInterstitialAD intersAD){
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true) // 视频播放时的初始静音状态
                .setAutoPlayPolicy(1) // 在用户操作前的自动播放策略
                .setDetailPageMuted(false) // 详情页视频播放时的静音按钮初始值
                .build();
        intersAD.setVideoOption(option);
        intersAD.setMaxVideoDuration(60); // 设置视频的最大时长，单位s
        intersAD.setVideoPlayPolicy(1); // 设置视频播放策略
    }


    /**
     * The ad is shown the moment it is received, right after the plugin is told it is prepared.
     */
    @Override
    public void onADReceive() {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT inter ads load success.");
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onPrepared();
        mInterAD.show();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        SGLog.e(AnalyseConstant.SGADSLOGTAG, String.format("TencentGDT inter ads load fail: onNoAD() , errCode = %d, errMsg : %s", adError.getErrorCode(), adError.getErrorMsg()));
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
        finish();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onExposure();
    }

    @Override
    public void onADClicked() {
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onClicked();
    }

    /**
     * Closing the ad is reported as both closed and incentivised, after which the activity
     * finishes.
     */
    @Override
    public void onADClosed() {
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onClosed();
        TencentGdtInterstitialAdsPlugin.sgAdsListener.onIncentived();
        finish();
    }

    @Override
    public void onDestroy()
    {
        // Releases the ad object if loadAd created one.
        super.onDestroy();
        if (mInterAD != null) {
            mInterAD.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the ad rather than finishing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (mInterAD != null) {
                mInterAD.close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
