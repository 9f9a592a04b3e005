/*
 * Shows a GDT native express ad full-width as a splash page, then returns to a game activity whose
 * class name comes from the string resource gdt_splash_name. The flow is the same as for the
 * interstitial: onCreate arms a 3-second timeout and loads one ad, onADLoaded renders it, and
 * onRenderSuccess cancels the timeout. After exposure, a skip label counts down through delayed
 * handler messages. Running out the countdown, tapping skip, ad close, load or render failure and
 * the timeout each end in goBackToGame. That method starts the game activity once, unless the
 * intent turned jumpGame off, then finishes the page and reports a close event.
 */
package com.tencent.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.TencentGdtNative2SplashAdsPlugin;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class Native2SplashActivity extends Activity implements NativeExpressAD.NativeExpressADListener{
	private String mTencentGdtAppId;
	private String mTencentGdtPosId;
	/**
	 * Countdown in seconds; each handler message lowers it by one and writes it into the skip
	 * label.
	 */
	private int remainTime = 5;
	/**
	 * Taken from the "jumpGame" intent extra; when it is false, goBackToGame only finishes the
	 * page and reports, without starting the game.
	 */
	private boolean jumpGame = true;
	/**
	 * Set after the jump step so that the several exit paths start the game activity at most once.
	 */
	private volatile boolean alreadyJump = false;
	private TextView skipView;

	/**
	 * alreadyJump is set only after startActivity, so a ClassNotFoundException leaves it false and
	 * a later call retries. finish and the close report run on every call, so repeated calls
	 * report repeated closes.
	 */
	private void goBackToGame() {
		try {
			if (!alreadyJump) {
				if (jumpGame) {
					String splashName = getString(getResources().getIdentifier("gdt_splash_name", "string", getPackageName()));
					Class<?> c = Class.forName(splashName);
					Intent back = new Intent(this, c);
					startActivity(back);
				}
				alreadyJump = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		finish();
		Map<String, String> umeng = new HashMap<String, String>();
		umeng.put(AnalyseConstant.ADS_NETTYPE, "25");
		umeng.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
		SGAdsProxy.getInstance().reportAnalyse(
				AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS,
				null, umeng);
	}

	/**
	 * Reacts to every message whatever its what value. With remainTime 5, ticks at 1 s to 5 s show
	 * 4, 3, 2, 1, 0, and the fifth tick calls goBackToGame.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			remainTime--;
			skipView.setText("点击可以跳过" + remainTime);
			if (remainTime <= 0) {
				goBackToGame();
			}
			return false;
		}
	});

	/**
	 * Unlike the failure callbacks, the timeout reports no onPreparedFailed; it only returns to
	 * the game.
	 */
	private Runnable threeSecondRunnable = new Runnable() {

		@Override
		public void run() {
			/**
			 * 3秒内未渲染成功则直接返回游戏且finish自己
			 */
			goBackToGame();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The hasExtra check keeps the default of true when the extra is absent.
		if (getIntent().hasExtra("jumpGame")) {
			jumpGame = getIntent().getBooleanExtra("jumpGame", true);
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("native2splash_activity", "layout", getPackageName()));
		nativeADContainer = (ViewGroup) findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
		skipView = (TextView) findViewById(getResources().getIdentifier("remainTime", "id", getPackageName()));
		skipView.setVisibility(View.INVISIBLE);
		initData();
		// Armed before SDK init and load, so the 3 s limit covers load and render together.
		mHandler.postDelayed(threeSecondRunnable, 3000);
		GDTAdInitHelper.initGDTAds(this, mTencentGdtAppId);
		loadAD();
	}
	
	private void initData() {
		mTencentGdtAppId = SGAdsProxy.getInstance().getString(
				"native2splash_25");
		mTencentGdtPosId = SGAdsProxy.getInstance().getString(
				"native2splash_25_AdsID");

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
	    // 使用屏幕宽度、自适应高度构建广告
	    ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
	    nativeExpressAD = new NativeExpressAD(this, adSize, mTencentGdtPosId, this);
	    // Requests a single ad with no video option; onADLoaded uses only index 0.
	    nativeExpressAD.loadAD(1);
	    
	    Map<String, String> umeng = new HashMap<String, String>();
		umeng.put(AnalyseConstant.ADS_NETTYPE, "25");
		umeng.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
		// Both events are sent when the request is issued, not when the ad appears.
		SGAdsProxy.getInstance().reportAnalyse(
				AnalyseConstant.PLAY_ADS_BEGIN,
				AnalyseConstant.UMENG_PLAYADSBEGIN, null, umeng);
		Map<String, String> upload =  new HashMap<>();
		upload.put(AnalyseConstant.ADS_NETTYPE, "25");
		upload.put(AnalyseConstant.ADS_TYPENAME, "native2splash");
		SGAdsProxy.getInstance().reportAnalyse(
				AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS,
				null, upload);
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back and home are consumed, so the page leaves only through goBackToGame.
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
	        String.format("TencentGDT native2Splash ads load fail onNoAD: errCode = %s, errMsg: %s", error.getErrorCode(),
	            error.getErrorMsg()));
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
		}
	    goBackToGame();
	  }

	  @Override
	  public void onADLoaded(List<NativeExpressADView> adList) {
	    // Unlike the interstitial, an empty result exits at once instead of waiting for the
	    // timeout.
	    if (adList == null || adList.size() == 0) {
	    	SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Splash ads load fail: onADLoaded adList is null");
	    	if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
				TencentGdtNative2SplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
			}
	    	goBackToGame();
	      return;
	    }

	    // Releases any earlier ad view and clears the container, so that it holds only the new ad.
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
	    /** 把View添加到Container后调用render渲染 */
	    nativeADContainer.addView(nativeExpressADView);
	    nativeExpressADView.render();
	  }

	  @Override
	  public void onRenderFail(NativeExpressADView adView) {
	    SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Splash ads render fail: onRenderFail, NativeExpressADView = " + adView);
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
		}
	    goBackToGame();
	  }

	  @Override
	  public void onRenderSuccess(NativeExpressADView adView) {
	    // A render that ends after the timeout closed this page is not reported: onDestroy may
	    // already have released the handler.
	    if (isFinishing() || isDestroyed()) {
	      return;
	    }
	    // Cancels the timeout; from here, only exposure, the countdown or the user ends the page.
	    mHandler.removeCallbacks(threeSecondRunnable);
	    SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Splash ads render success");
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onPrepared();
		}
	  }

	  @Override
	  public void onADExposure(NativeExpressADView adView) {
	    SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGDT native2Splash ads render onADExposure callback");
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onExposure();
		}
	    // The skip label and its click handler appear only after exposure.
	    skipView.setVisibility(View.VISIBLE);
		skipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops the pending countdown ticks, so they do not update the label or call
				// goBackToGame again.
				mHandler.removeMessages(0);
				goBackToGame();
			}
		});
		// 每秒发送一次倒计时消息
		for(int i = 1; i <= remainTime; i++) {
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessageDelayed(message, i * 1000L);
		}
	  }

	  @Override
	  public void onADClicked(NativeExpressADView adView) {
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onClicked();
		}
	  }

	  @Override
	  public void onADCloseOverlay(NativeExpressADView adView) {

	  }

	  @Override
	  public void onADClosed(NativeExpressADView adView) {
	    if (TencentGdtNative2SplashAdsPlugin.sgAdsListener != null) {
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onClosed();
			// Here, closing the ad also counts as the incentive, with no check of the ad type.
			TencentGdtNative2SplashAdsPlugin.sgAdsListener.onIncentived();
		}
	    // Empties and hides the container before leaving, so the ad view is detached before
	    // onDestroy destroys it.
	    if (nativeADContainer != null && nativeADContainer.getChildCount() > 0) {
	      nativeADContainer.removeAllViews();
	      nativeADContainer.setVisibility(View.GONE);
	    }
	    goBackToGame();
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
	    if (nativeExpressADView != null) {
	      nativeExpressADView.destroy();
	    }
	    if (mHandler != null) {
	        // Passing null removes both the timeout runnable and any queued countdown messages.
	        mHandler.removeCallbacksAndMessages(null);
	        mHandler = null;
	    }
	  }
}
