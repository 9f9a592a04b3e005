/*
 * Loads and shows one full-screen video ad through KsAdSDK and passes its events to a shared
 * SGAdsListener. The constructor reads the app and position ids from SGAdsProxy, falls back to "0"
 * when either is missing, and initializes the SDK. initPluginInActivity stores the listener and
 * starts the first load. loadAds allows only one request at a time and keeps the first ad
 * returned. showAds plays that ad in portrait or landscape to match the activity, then requests
 * the next one, and isAdsPrepared also starts a reload whenever no usable ad is held.
 */
package com.kuaishou;

import android.content.res.Configuration;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.kuaishou.helper.SDKInitHelper;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.video.VideoPlayConfig;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.List;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGInterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class KuaishouInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {
	
	/**
	 * Static, so every instance shares the listener last passed to initPluginInActivity; each
	 * callback skips notifying while it is null.
	 */
	public static SGAdsListener sgAdsListener;
	private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};
	/**
	 * Holds the ad from the last successful load, and is null while a load is pending or after a
	 * load returned nothing. It is volatile because SDK callbacks write it while isAdsPrepared and
	 * showAds read it.
	 */
	private volatile KsFullScreenVideoAd ksFullScreenVideoAd = null;
    private volatile boolean adLoading = false;				// 是否正在加载中
	private String appId;
	private String posId;
	
	public KuaishouInterstitialAdsPlugin() {
		appId = SGAdsProxy.getInstance().getString("inters_47");
		posId = SGAdsProxy.getInstance().getString("inters_47_AdsID");

		// A missing setting becomes "0", so Long.valueOf in loadAds and the SDK init never receive
		// null.
		if (appId == null) {
			appId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouInterstitialAdsPlugin::KuaishouInterstitialAdsPlugin() , appId is null");
		}
		if (posId == null) {
			posId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouInterstitialAdsPlugin::KuaishouInterstitialAdsPlugin() , posId is null");
		}

		SDKInitHelper.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), appId);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void initPluginInActivity(SGAdsListener sgAdsListener) {
		// The listener is stored before loadAds because the load callbacks report onPrepared or
		// onPreparedFailed through it.
		KuaishouInterstitialAdsPlugin.sgAdsListener = sgAdsListener;
		loadAds();
	}

	@Override
	public void initPluginInApplication(SGAdsListener sgAdsListener) {
	}

    @Override
    public synchronized void loadAds() 
	{	        
        // A call made while a request is outstanding returns at once, so repeated isAdsPrepared
        // polls do not stack requests; synchronized makes the check and set atomic.
        if (adLoading)  {return;}      
        adLoading = true;
		// Dropping the old ad makes isAdsPrepared report false until the new load completes.
		ksFullScreenVideoAd = null;

		// The id is trimmed and then parsed, so " 123 " gives 123, while non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		AdScene scene = new AdScene(Long.valueOf(posId.trim()));
        KsAdSDK.getAdManager().loadFullScreenVideoAd(scene, new IAdRequestManager.FullScreenVideoAdListener() {
		
            @MainThread
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // The flag is cleared on both success and error so that the next loadAds can send
                // a new request.
                adLoading = false;
                // An empty or null list counts as a failure and is reported with code 0.
                if (list==null || list.isEmpty()) {
				    if (sgAdsListener!=null) sgAdsListener.onPreparedFailed(0);
                    return;
                }            
                // Only the first ad in the list is kept.
                ksFullScreenVideoAd = list.get(0);

				if (sgAdsListener!=null) sgAdsListener.onPrepared();
            }        
            
            @MainThread
            @Override
            public void onError(int code, String msg) {
                adLoading = false;
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "KuaishouInterstitialAdsPlugin.onPreparedFailed:code="+code+",msg="+msg);
				if (sgAdsListener!=null) sgAdsListener.onPreparedFailed(code);
            }
        });        
    }
	
	@Override
	public String showAds() {
		
		// Portrait passes a null config, which keeps the SDK defaults; any other orientation asks
		// for landscape playback.
		if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
            showFullScreenVideoAd(null);
        } 
		else 
		{
			VideoPlayConfig videoPlayConfig = new VideoPlayConfig.Builder().showLandscape(true).build();
            showFullScreenVideoAd(videoPlayConfig);
        }
		
		// This reload clears ksFullScreenVideoAd right after the show call, so isAdsPrepared
		// returns false until the next ad arrives.
		loadAds();						// 展示后重新加载广告资源
		return "";
	}
	
	@Override
	public String showAds(int x, int y, int width, int height) {
		
		// Position and size are ignored because the ad covers the whole activity.
		showAds();
		return "";
	}
	
	@Override
	public boolean isAdsPrepared() {

		// A loaded ad that is no longer enabled (expired) returns false and starts a reload.
		if (ksFullScreenVideoAd!=null) 
		{
			if (ksFullScreenVideoAd.isAdEnable())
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
    
    private void showFullScreenVideoAd(VideoPlayConfig videoPlayConfig) 
	{
        // When no ad is held, or the held ad is no longer enabled, nothing is shown and no
        // listener callback fires, although showAds still starts a reload.
        if (ksFullScreenVideoAd!=null && ksFullScreenVideoAd.isAdEnable()) 
		{
            // The listener is attached before the show call so that clicks, exposure and closing
            // reach sgAdsListener.
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (sgAdsListener!=null) sgAdsListener.onClicked();
                }

                @Override
                public void onPageDismiss() 
                {
                    if (sgAdsListener!=null) sgAdsListener.onClosed();
                }

                @Override
                public void onVideoPlayError(int errorCode, int extraCode) 
                {
                    // A playback error is reported as a preparation failure with the fixed code 1,
                    // apart from the load-time code 0.
                    if (sgAdsListener!=null) sgAdsListener.onPreparedFailed(1);
                }

                @Override
                public void onVideoPlayEnd() 
                {
                }

                @Override
                public void onVideoPlayStart()
                {
                    // The start of playback counts as exposure; the end of playback and skipping
                    // send nothing.
                    if (sgAdsListener!=null) sgAdsListener.onExposure();
                }

                @Override
                public void onSkippedVideo() 
                {
                }

            });
            ksFullScreenVideoAd.showFullScreenVideoAd(SGAdsProxy.getInstance().getActivity(), videoPlayConfig);
        }
    }

}
