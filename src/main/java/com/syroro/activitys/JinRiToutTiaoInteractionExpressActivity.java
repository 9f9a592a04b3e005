/*
 * Shows an express interstitial ad in its own full-screen activity and reports its lifecycle to
 * the interstitial plugin's static listener. onCreate sets up the window and layout, reads the app
 * id and slot id, creates the ad native, and requests one ad. A non-empty result reports prepared
 * and renders the first ad. A successful render places the ad view in the container and shows the
 * close button. Load errors, empty results, render failures and clicks all finish the activity,
 * and onDestroy releases the ad held in mTTAd.
 */
package com.syroro.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syroro.JinRiTouTiaoInterstitialAdsPlugin;
import com.syroro.tools.ResourceUtil;
import com.syroro.tools.TTAdManagerHolder;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.List;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiToutTiaoInteractionExpressActivity extends Activity implements TTAdNative.NativeExpressAdListener {

  private FrameLayout mIntersContainer;
  private ImageView mClose;
  private String mAppId = null, mPosId = null;
  private TTAdNative mTTAdNative = null;
  /**
   * Holds the one rendered ad so onDestroy can release it. It stays null if no ad loaded.
   */
  private TTNativeExpressAd mTTAd = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //set full screen
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(ResourceUtil.getResId(
        this,
        "jrtt_interaction_express_activity",
        "layout"));

    //start tt sdk interstitial ads ...
    initData();
    // The order of steps matters. initView needs the layout set above. initTTSDKConfig uses mAppId
    // from initData, and it must create mTTAdNative before the load.
    initView();
    initTTSDKConfig();
    loadInteractionExpressAd();
  }

  /**
   * data
   */
  private void initData() {
    // A missing config value becomes "0" and is logged, so the SDK is never given null ids.
    mAppId = SGAdsProxy.getInstance().getString("inters_39");
    mPosId = SGAdsProxy.getInstance().getString("inters_39_AdsID");

    if (null == mAppId) {
      mAppId = "0";
      SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity::initData() , mAppId is null");
    }

    if (null == mPosId) {
      mPosId = "0";
      SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiaoInteractionExpressActivity::initData() , mSplashPosId is null");
    }
  }

  private void initView() {
    mIntersContainer = (FrameLayout) findViewById(ResourceUtil.getResId(this, "nativeADContainer", "id"));
    mClose = (ImageView) findViewById(ResourceUtil.getResId(this,"closeAd", "id"));
    // Closing an ad still shown reports onClosed (onAdDismiss has reported it otherwise). onDestroy
    // then releases the ad.
    mClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The container has a child only after onRenderSuccess added one. Pressing close before
        // that reports no onClosed.
        if (mIntersContainer.getChildCount() > 0) {
          JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onClosed();
        }
        mIntersContainer.removeAllViews();
        JinRiToutTiaoInteractionExpressActivity.this.finish();
      }
    });
  }

  /**
   * 初始化 JRTT SDK
   */
  private void initTTSDKConfig() {
    // The manager is initialised with the proxy's activity, while the ad native is bound to this
    // activity.
    TTAdManagerHolder.init(SGAdsProxy.getInstance().getActivity(), mAppId);
    mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(this);
  }

  private void loadInteractionExpressAd() {
    // Asks for a single ad with an express width of 350 and a height of 0, plus a 640x320 image.
    // Only the first ad in the result is used.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(mPosId)
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(350, 0)
        .setImageAcceptedSize(640, 320)
        .build();
    mTTAdNative.loadInteractionExpressAd(adSlot, this);
  }

  @MainThread
  @Override
  public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

    // A null or empty result counts as a prepare failure with code 0, and the activity closes
    // without showing anything.
    if (null == list || list.size() == 0) {
      JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
      this.finish();
      return;
    }

    JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPrepared();
    mTTAd = list.get(0);
    // The listener is bound before render() so that the render success or failure callbacks reach
    // it.
    bindAdListener(mTTAd);
    mTTAd.render();
  }

  @MainThread
  @Override
  public void onError(int errCode, String errMsg) {
    SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiao Inters ads load fail, onError: errCode = " + errCode + ", errMsg: " + errMsg);
    JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(errCode);
    this.finish();
  }

  private void bindAdListener(TTNativeExpressAd ad) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
      @Override
      public void onAdDismiss() {
        JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onClosed();
      }

      @Override
      public void onAdClicked(View view, int type) {
        JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onClicked();
        // A click closes the activity, and onDestroy then destroys the ad.
        JinRiToutTiaoInteractionExpressActivity.this.finish();
      }

      @Override
      public void onAdShow(View view, int type) {
        JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onExposure();
        // Each show reports both exposure and incentived to the plugin listener.
        JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onIncentived();
      }

      @Override
      public void onRenderFail(View view, String errMsg, int errCode) {
        SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiToutTiao Inters ads render fail, onRenderFail: errCode = " + errCode + ", errMsg: " + errMsg);
        JinRiTouTiaoInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(errCode);
        // A render failure reports prepare-failed after onPrepared was already sent in
        // onNativeExpressAdLoad.
        JinRiToutTiaoInteractionExpressActivity.this.finish();
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        mIntersContainer.removeAllViews();
        mIntersContainer.addView(view);
        // The close button is made visible only here, once the ad view is in the container.
        mClose.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The ad is destroyed only if one was loaded; activities that closed on an error have nothing
    // to release.
    if (null != mTTAd) {
      mTTAd.destroy();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //屏蔽返回键和Home键
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      // Consuming these key codes leaves the close button and the ad callbacks as the only ways
      // out.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
