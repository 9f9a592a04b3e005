/*
 * Loads and shows one rewarded video ad through KsAdSDK and passes its events, including the
 * reward, to this instance's SGAdsListener. The constructor reads the app and position ids from
 * SGAdsProxy, uses "0" for any missing one, and initializes the SDK. After initPluginInActivity
 * stores the listener, loadAds fetches the ad under a single-request flag. showAds plays the ad in
 * the orientation of the activity and immediately starts the next load. isAdsPrepared reports
 * whether a held ad is still enabled and otherwise triggers loading.
 */
package com.kuaishou;

import android.content.res.Configuration;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.kuaishou.helper.SDKInitHelper;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.List;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class KuaishouMediaAdsPlugin extends SGMediaAdsPluginAdapter {
	
	/**
	 * This is an instance field, unlike the static listener of the interstitial plugin; it is
	 * volatile because SDK callbacks read it after initPluginInActivity sets it.
	 */
	private volatile SGAdsListener sgAdsListener;
	private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};
	/**
	 * Holds the last loaded ad, and is null while a request is pending or after an empty result.
	 */
	private volatile KsRewardVideoAd ksRewardVideoAd = null;
    private volatile boolean adLoading = false;				// 是否正在加载中
	private String mAppId;
	private String mMediaPosId;
	
	public KuaishouMediaAdsPlugin() 
	{
		mAppId = SGAdsProxy.getInstance().getString("videos_47");
		mMediaPosId = SGAdsProxy.getInstance().getString("videos_47_AdsID");

		// Defaulting to "0" keeps null away from the SDK init and from Long.valueOf in loadAds.
		if (mAppId == null) {
			mAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouMediaAdsPlugin::KuaishouMediaAdsPlugin() , mAppId is null");
		}
		if (mMediaPosId == null) {
			mMediaPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouMediaAdsPlugin::KuaishouMediaAdsPlugin() , mMediaPosId is null");
		}

		SDKInitHelper.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void initPluginInActivity(SGAdsListener sgAdsListener) 
	{
		this.sgAdsListener = sgAdsListener;

		loadAds();	
	}
	
	@Override
	public void initPluginInApplication(SGAdsListener sgAdsListener) {
	}
	
    @Override
    public synchronized void loadAds() {

        // Only one request runs at a time: a second call returns until a callback clears
        // adLoading, and synchronized makes the check and set atomic.
        if (adLoading)  {return;}      
        adLoading = true;

		// The trimmed id is parsed as a long, so " 456" gives 456; text that is not a number
		// throws NumberFormatException here.
		AdScene scene = new AdScene(Long.valueOf(mMediaPosId.trim()));
        // Clearing the previous ad makes isAdsPrepared return false until the new load completes.
        ksRewardVideoAd = null;

        KsAdSDK.getAdManager().loadRewardVideoAd(scene, new IAdRequestManager.RewardVideoAdListener() {
            @MainThread
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // The flag is reset in both callbacks so that later loadAds calls are not blocked.
                adLoading = false;
                // A null or empty list is reported as a failure with code 0.
                if (list == null || list.isEmpty()) {
                    if(sgAdsListener != null) sgAdsListener.onPreparedFailed(0);
                    return;
                }
                // Only the first ad of the list is used.
                ksRewardVideoAd = list.get(0);
                if(sgAdsListener != null) sgAdsListener.onPrepared();
            }
            
            @MainThread
            @Override
            public void onError(int code, String msg) {
                adLoading = false;
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouMediaAdsPlugin.onPreparedFailed:code="+code+",msg="+msg);
				if (sgAdsListener!=null) sgAdsListener.onPreparedFailed(code);
            }
        });
    }
	
	@Override
	public String showAds() 
	{
		// Portrait plays with a null config, which keeps the SDK defaults; other orientations
		// request landscape.
		if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
            showRewardVideoAd(null);
        } 
		else 
		{
			VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder().showLandscape(true).build();
            showRewardVideoAd(videoPlayConfig);
        }

		// The reload runs straight after the show call and sets ksRewardVideoAd to null, so the ad
		// just shown is not offered again.
		loadAds();						// 展示后重新加载广告资源
		return "";
	}
	
	@Override
	public String showAds(int x, int y, int width, int height) {
		
		// The bounds are ignored because the rewarded video fills the screen.
		showAds();
		return "";
	}
	
	@Override
	public boolean isAdsPrepared() {

		// A loaded ad that is no longer enabled (expired) returns false and starts a reload.
		if (ksRewardVideoAd!=null) 
		{
			if (ksRewardVideoAd.isAdEnable())
			{
				return true;
			}
			else 
			{
				loadAds();
				return false;
			}
		}
		else 
		{
			loadAds();					// 当前未成功加载 重新加载并返回
			return false;
		}
	}
	
	@Override
    public boolean isSupportMethod(String methodName) 
	{
        return Arrays.contain(supportedMethods, methodName);
    }
    
    private void showRewardVideoAd(VideoPlayConfig videoPlayConfig) 
	{
        // No ad, or an ad that is no longer enabled, means nothing is shown and no callback
        // reaches the listener.
        if (ksRewardVideoAd!=null && ksRewardVideoAd.isAdEnable()) 
		{
            // The interaction listener is attached before showing so that every playback event is
            // forwarded.
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() 
                {
                    if(sgAdsListener != null) sgAdsListener.onClicked();
                }

                @Override
                public void onPageDismiss() 
                {
                    if(sgAdsListener != null) sgAdsListener.onClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) 
                {
                    SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouMediaAdsPlugin.onPreparedFailed:code="+code+",extra="+extra);
                    // Playback errors are logged with both codes, then reported with the fixed
                    // code 1, apart from the load-time code 0.
                    if(sgAdsListener != null) sgAdsListener.onPreparedFailed(1);
                }

                @Override
                public void onVideoPlayEnd() 
                {
                }

                @Override
                public void onVideoPlayStart() 
                {
                    if(sgAdsListener != null) sgAdsListener.onExposure();
                }

                @Override
                public void onRewardVerify() 
                {
                    // Reward verification is the only event that sends onIncentived, so the reward
                    // depends on it and not on the end of playback.
                    if(sgAdsListener != null) sgAdsListener.onIncentived();
                }

            });

            ksRewardVideoAd.showRewardVideoAd(SGAdsProxy.getInstance().getActivity(), videoPlayConfig);
        }
    }

}
