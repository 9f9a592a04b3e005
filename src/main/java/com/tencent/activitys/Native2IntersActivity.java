/*
 * Shows one GDT native express ad in a fullscreen activity styled as an interstitial, and reports
 * its lifecycle to the static sgAdsListener on TencentGdtNative2InterstitialAdsPlugin. onCreate
 * reads the app and placement ids through SGAdsProxy, arms a 3-second timeout, initialises the SDK
 * and calls loadAD. The SDK then calls onADLoaded, which adds the first ad view to the container
 * and renders it, and onRenderSuccess cancels the timeout. Exposure reveals the close button and
 * rewards non-video ads, while video ads are rewarded in onVideoComplete through mediaListener.
 * Load and render failures report onPreparedFailed, and the close button and onADClosed report
 * onClosed before the page finishes.
 */
package com.tencent.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.TencentGdtNative2InterstitialAdsPlugin;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class Native2IntersActivity extends Activity implements NativeExpressAD.NativeExpressADListener{
	/**
	 * Set by initData from SGAdsProxy, or set to "0" when a key returns null; both ids must be set
	 * before initGDTAds and loadAD run in onCreate.
	 */
	private String mTencentGdtAppId;
	private String mTencentGdtPosId;
	/**
	 * Kept invisible until onADExposure, so the page cannot be dismissed by the user before the ad
	 * has been shown.
	 */
	private View closeAd;
	
	/**
	 * Used only to schedule threeSecondRunnable; the callback handles no messages. onDestroy sets
	 * it to null, which is why onRenderSuccess returns early on a finishing page.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			return false;
		}
	});

	/**
	 * Posted with a 3000 ms delay in onCreate and removed only in onRenderSuccess and onDestroy,
	 * so a load or render that has not succeeded within 3 s is reported as failed and closes the
	 * activity.
	 */
	private Runnable threeSecondRunnable = new Runnable() {

		@Override
		public void run() {
			/**
			 * 3秒内未渲染成功则直接finish自己
			 */
			if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
				// Uses the same code 0 as load and render failures, so the listener cannot tell a
				// timeout from those.
				TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
			}
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are resolved by name in the host package at runtime; a name that is
		// missing there makes getIdentifier return 0.
		setContentView(getResources().getIdentifier("native2inters_activity", "layout", getPackageName()));
		nativeADContainer = (ViewGroup) findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
		closeAd = findViewById(getResources().getIdentifier("closeAd", "id", getPackageName()));
		closeAd.setVisibility(View.INVISIBLE);
		closeAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
					TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
				}
				finish();
			}
		});
		initData();
		// Armed before SDK init and load, so the 3 s budget covers initialisation, loading and
		// rendering together.
		mHandler.postDelayed(threeSecondRunnable, 3000);
		GDTAdInitHelper.initGDTAds(this, mTencentGdtAppId);
		loadAD();
	}
	
	/**
	 * Replaces a null id with "0" and logs it, so loadAD never receives a null placement id.
	 */
	private void initData() {
		mTencentGdtAppId = SGAdsProxy.getInstance().getString(
				"native2inters_25");
		mTencentGdtPosId = SGAdsProxy.getInstance().getString(
				"native2inters_25_AdsID");

		if (mTencentGdtAppId == null) {
			mTencentGdtAppId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::"
					+ "TencentGdtSplashAdsPlugin()" + " , "
					+ "mTencentGdtAppId is null");
		}
		if (mTencentGdtPosId == null) {
			mTencentGdtPosId = "0";
			SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::"
					+ "TencentGdtSplashAdsPlugin()" + " , "
					+ "mTencentGdtSplashPosId is null");
		}
	}
	
	private ViewGroup nativeADContainer;
	  private NativeExpressAD nativeExpressAD;
	  private NativeExpressADView nativeExpressADView;
	  
	public void loadAD() {
	    // 使用固定宽度（dp）、自适应高度构建广告
	    ADSize adSize = new ADSize(340, ADSize.AUTO_HEIGHT);
	    // Passing this activity as the listener routes every load, render, exposure and close
	    // callback below back into this class.
	    nativeExpressAD = new NativeExpressAD(this, adSize, mTencentGdtPosId, this);
	    // Video ads autoplay muted, and the detail page plays with sound.
	    VideoOption videoOption = new VideoOption.Builder()
	        .setAutoPlayPolicy(1)
	        .setAutoPlayMuted(true)
	        .setDetailPageMuted(false)
	        .build();
	    nativeExpressAD.setVideoOption(videoOption);
	    nativeExpressAD.setVideoPlayPolicy(1);
	    // Requests a single ad; onADLoaded only uses index 0.
	    nativeExpressAD.loadAD(1);
	    
	    // Both analytics events are sent as soon as the request is issued, whether or not the ad
	    // later loads.
	    Map<String, String> umeng = new HashMap<String, String>();
		umeng.put(AnalyseConstant.ADS_NETTYPE, "25");
		umeng.put(AnalyseConstant.ADS_TYPENAME, "native2inters");
		SGAdsProxy.getInstance().reportAnalyse(
				AnalyseConstant.PLAY_ADS_BEGIN,
				AnalyseConstant.UMENG_PLAYADSBEGIN, null, umeng);
		Map<String, String> upload =  new HashMap<>();
		upload.put(AnalyseConstant.ADS_NETTYPE, "25");
		upload.put(AnalyseConstant.ADS_TYPENAME, "native2inters");
		SGAdsProxy.getInstance().reportAnalyse(
				AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS,
				null, upload);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home are consumed, so the page closes only through the close button, ad close,
		// a failure path or the timeout.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	  @Override
	  public void onNoAD(AdError error) {
	    SGLog.e(
	        AnalyseConstant.SGADSLOGTAG,
	        String.format("TencentGDT native2Inters ads load fail: errCode = %s, errMsg: %s", error.getErrorCode(),
	            error.getErrorMsg()));
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
		}
	    finish();
	  }

	  @Override
	  public void onADLoaded(List<NativeExpressADView> adList) {
	    // An empty result reports failure but does not finish; the timeout that is still pending
	    // later reports onPreparedFailed(0) a second time and finishes.
	    if (adList == null || adList.size() == 0) {
	    	SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Inters ads load fail: onADLoaded adList is null");
	    	if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
				TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
			}
	      return;
	    }

	    // Releases any earlier ad view before it is replaced, and clears the container so that it
	    // holds only the new ad.
	    if (nativeExpressADView != null) {
	      nativeExpressADView.destroy();
	    }
	    if (nativeADContainer.getVisibility() != View.VISIBLE) {
	      nativeADContainer.setVisibility(View.VISIBLE);
	    }
	    if (nativeADContainer.getChildCount() > 0) {
	      nativeADContainer.removeAllViews(); // 展示自定义广告前移除已有广告
	    }

	    nativeExpressADView = adList.get(0);
        // The media listener is attached only to video ads, so onVideoComplete rewards video while
        // onADExposure rewards every other pattern.
        if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            nativeExpressADView.setMediaListener(mediaListener);
        }/** 把View添加到Container后调用render渲染 */
        nativeADContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
	  }

	  @Override
	  public void onRenderFail(NativeExpressADView adView) {
	    SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Inters ads render fail: onRenderFail, NativeExpressADView = " + adView);
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
		}
	    // finish leads to onDestroy, which removes the pending timeout so no second failure is
	    // reported.
	    finish();
	  }

	  @Override
	  public void onRenderSuccess(NativeExpressADView adView) {
	    // A render that ends after the timeout closed this page is not reported: onDestroy may
	    // already have released the handler.
	    if (isFinishing() || isDestroyed()) {
	      return;
	    }
	    // The prepared signal is sent after rendering, not after loading.
	    mHandler.removeCallbacks(threeSecondRunnable);
	    SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Inters ads render success");
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
		}
	  }

	  @Override
	  public void onADExposure(NativeExpressADView adView) {
	    SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Inters ads render onADExposure callback");
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onExposure();
		}
	    // Checks the stored nativeExpressADView rather than the adView argument; a non-video ad
	    // counts as incentivised as soon as it is exposed.
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null && nativeExpressADView.getBoundData().getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
		}
	    // The close button is revealed only here, once the ad has been exposed.
	    closeAd.setVisibility(View.VISIBLE);
	  }

	  @Override
	  public void onADClicked(NativeExpressADView adView) {
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onClicked();
		}
	  }

	  @Override
	  public void onADCloseOverlay(NativeExpressADView adView) {

	  }

	  @Override
	  public void onADClosed(NativeExpressADView adView) {
	    if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
		}
	    // Empties and hides the container before finishing, so the ad view is detached before
	    // onDestroy destroys it.
	    if (nativeADContainer != null && nativeADContainer.getChildCount() > 0) {
	      nativeADContainer.removeAllViews();
	      nativeADContainer.setVisibility(View.GONE);
	    }
	    finish();
	  }

	  @Override
	  public void onADLeftApplication(NativeExpressADView adView) {

	  }

	  @Override
	  public void onADOpenOverlay(NativeExpressADView adView) {

	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Destroys the SDK view, cancels the timeout and drops the handler; no posted work can run
	    // after this.
	    if (nativeExpressADView != null) {
	      nativeExpressADView.destroy();
	    }
	    if (mHandler != null) {
	    	mHandler.removeCallbacks(threeSecondRunnable);
	        mHandler = null;
	    }
	  }

	  /**
	   * Only onVideoComplete acts, granting the reward; onVideoError only logs, and the other
	   * callbacks are empty.
	   */
	  private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
	    @Override
	    public void onVideoInit(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoLoading(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoReady(NativeExpressADView adView, long videoDuration) {
	    }

	    @Override
	    public void onVideoStart(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoPause(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoComplete(NativeExpressADView adView) {
	    	SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Inters ads onMediaListner onADExposure callback");
	    	// 视频广告播放完毕才算激励
	    	if (TencentGdtNative2InterstitialAdsPlugin.sgAdsListener != null && nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
				TencentGdtNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
			}
	    }

	    @Override
	    public void onVideoError(NativeExpressADView adView, AdError error) {
	      SGLog.e(AnalyseConstant.SGADSLOGTAG, String.format("TencentGDT native2Inters ads onMediaListener onVideoError: errCode = %s, errMsg: %s",
	          error.getErrorCode(), error.getErrorMsg()));
	    }

	    @Override
	    public void onVideoPageOpen(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoPageClose(NativeExpressADView adView) {
	    }

	    @Override
	    public void onVideoCached(NativeExpressADView adView) {
	    }

	  };
}
