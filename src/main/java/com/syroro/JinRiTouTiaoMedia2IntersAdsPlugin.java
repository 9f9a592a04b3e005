/*
 * Loads and shows full-screen video ads, with the class itself acting as the SDK's load listener,
 * video interaction listener and download listener. initPluginInActivity initializes the SDK and
 * creates mTTAdNative, which loadAds needs. loadAds allows one request at a time through
 * isAdsLoading, and onFullScreenVideoAdLoad stores the ad and reports it as prepared. showAds uses
 * the stored ad once and then clears it, or starts a load when there is none. Closing an ad starts
 * the next load, so an ad is fetched ahead of the next show.
 */
package com.syroro;

import android.content.pm.ActivityInfo;
import android.support.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.syroro.tools.DensityUtil;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMedia2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoMedia2IntersAdsPlugin extends SGMedia2InterstitialAdsPluginAdapter implements TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,TTAppDownloadListener {
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};
    private String mAppId = null;
    private String mPosId = null;
    private TTAdNative mTTAdNative = null;
    private TTFullScreenVideoAd mTTFullVideoAd = null;
    private SGAdsListener sgAdsListener = null;
    /**
     * Set when a request is issued and cleared by onError or onFullScreenVideoAdLoad; while it is
     * true, loadAds returns at once.
     */
    private boolean isAdsLoading = false;

    public JinRiTouTiaoMedia2IntersAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos2inters_39");
        mPosId = SGAdsProxy.getInstance().getString("videos2inters_39_AdsID");

        // Missing config values are replaced with "0" and logged, so the AdSlot builder gets a
        // non-null slot id.
        if (null == mAppId) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoInterstitialAdsPlugin::initData() , mAppId is null");
        }

        if (null == mPosId) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoInterstitialAdsPlugin::initData() , mSplashPosId is null");
        }
    }

    /**
     * The listener passed here is ignored; only initPluginInActivity stores it.
     */
    @Override
    public void initPluginInApplication(SGAdsListener newSGAdsListener) {
    }

    @Override
    public void initPluginInActivity(SGAdsListener newSGAdsListener) {
        sgAdsListener = newSGAdsListener;
        // The SDK is initialized with the application context, while the ad native is created with
        // the activity.
        TTAdManagerHolder.init(SGAdsProxy.getInstance().getActivity().getApplicationContext(), mAppId);
        mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(SGAdsProxy.getInstance().getActivity());
    }

    @Override
    public void loadAds(){
        if (isAdsLoading) return;

        int deviceWidth = DensityUtil.getScreenWidth(SGAdsProxy.getInstance().getActivity());
        int deviceHeight = DensityUtil.getScreenHeight(SGAdsProxy.getInstance().getActivity());
        // Screen pixels are converted to dp for the accepted image size.
        int imageAcceptedWidth = DensityUtil.px2dp(SGAdsProxy.getInstance().getActivity(), deviceWidth);
        int imageAcceptedHeight = DensityUtil.px2dp(SGAdsProxy.getInstance().getActivity(), deviceHeight);
        // 1: 竖屏广告, 2: 横屏广告
        int adsOrientation = 2;
        // Portrait (1) is chosen only when the requested orientation is exactly
        // SCREEN_ORIENTATION_PORTRAIT; every other value, such as unspecified or sensor portrait,
        // gives landscape (2).
        if (SGAdsProxy.getInstance().getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            adsOrientation = 1;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId) // 广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(adsOrientation)
                .build();

        // The flag is set before the request is issued, so a call made while it is in flight
        // returns early.
        isAdsLoading = true;
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    @MainThread
    public void onError(int errCode, String errMsg) {
        // Clearing the flag lets a later loadAds try again; this callback does not retry by
        // itself.
        isAdsLoading = false;
        SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao Media2Inters Ads load fail,  onError: errCode = " + errCode + ", errMsg: " + errMsg);
        if (sgAdsListener != null) {
            sgAdsListener.onPreparedFailed(errCode);
        }
    }

    @Override
    @MainThread
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        isAdsLoading = false;
        // Replaces any ad that was loaded but not yet shown.
        this.mTTFullVideoAd = ad;
        this.mTTFullVideoAd.setFullScreenVideoAdInteractionListener(this);
        this.mTTFullVideoAd.setDownloadListener(this);

        if (sgAdsListener != null) {
            sgAdsListener.onPrepared();
        }
    }

    @Override
    public boolean isAdsPrepared(){
        // When no ad is stored, this starts a load and reports not prepared; true means an ad is
        // ready to show.
        if (null == mTTFullVideoAd){
            loadAds();
            return false;
        }

        return true;
    }

    @Override
    public String showAds(){
        if(mTTFullVideoAd != null){
            mTTFullVideoAd.showFullScreenVideoAd(SGAdsProxy.getInstance().getActivity());
            // An ad object is shown only once, so the field is cleared; the next ad comes from the
            // reload in onAdClose or from a later load call.
            mTTFullVideoAd = null;
        }else {
            // With no ad stored, nothing is shown; a load starts and the method still returns "".
            loadAds();
        }
        return "";
    }

    @Override
    public void onAdShow() {
        if (sgAdsListener != null) {
            sgAdsListener.onExposure();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (sgAdsListener != null) {
            sgAdsListener.onClicked();
        }
    }

    @Override
    public void onAdClose() {
        if (sgAdsListener != null) {
            sgAdsListener.onClosed();
        }
        // Reloads right after a close; the isAdsLoading guard stops this from overlapping a
        // request that is already running.
        loadAds();
    }

    @Override
    public void onVideoComplete() {
        // The incentive is reported only when the video plays to the end; a skip reaches
        // onSkippedVideo, which reports nothing.
        if (sgAdsListener != null) {
            sgAdsListener.onIncentived();
        }
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        SGLog.d(AnalyseConstant.SGADSLOGTAG, "This method is only used for News Feed ads, it's not suitable for Media2Inters ads.");
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

	/**
	 * Cache, skip and download callbacks are needed by the interfaces but have no effect.
	 */
	@Override
	public void onFullScreenVideoCached() {

	}

	@Override
	public void onSkippedVideo() {

	}

	@Override
	public void onDownloadActive(long l, long l1, String s, String s1) {

	}

	@Override
	public void onDownloadPaused(long l, long l1, String s, String s1) {

	}

	@Override
	public void onDownloadFailed(long l, long l1, String s, String s1) {

	}

	@Override
	public void onDownloadFinished(long l, String s, String s1) {

	}

	@Override
	public void onIdle() {

	}

	@Override
	public void onInstalled(String s, String s1) {

	}
}
