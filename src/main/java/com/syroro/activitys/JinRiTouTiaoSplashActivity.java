/*
 * Shows a full-screen splash ad at launch and then hands off to the next activity. onCreate sets
 * up the window and layout, reads the app id and slot id from the proxy config, initialises the ad
 * manager, and requests a splash ad with a 3000 ms timeout. This activity receives both the load
 * callbacks and the interaction callbacks. A successful load puts the ad view into the container
 * and sends success reports. Errors, timeouts, a null ad, skip, time-over and onRestart all call
 * gotoNextUI, which may start the activity named in a string resource, then clears the container,
 * finishes and reports the close.
 */
package com.syroro.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.syroro.JinRiTouTiaoSplashAdsPlugin;
import com.syroro.tools.TTAdManagerHolder;
import com.soulgame.analytics.SGAgent;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoSplashActivity extends Activity implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

  /**
   * Holds the ad view once it loads; gotoNextUI clears it and sets it to null.
   */
  private ViewGroup mSplashContainer;
  private String mAppId = null, mPosId = null;
  private ImageView appIcon;
  private TextView appName;
  TTAdManager ttAdManager = null;
  TTAdNative mTTAdNative = null;
  /**
   * Defaults to true. When the intent sets it to false, gotoNextUI only finishes and reports,
   * without starting another activity.
   */
  private boolean jumpGame = true;

  // 开屏广告加载超时时间
  private static final int AD_TIME_OUT = 3000;

  /**
   * The order of steps matters. adaptFullScreen calls requestWindowFeature, which Android requires
   * before setContentView. initData must run before initTTAd, which passes mAppId to the manager.
   * initTTAd creates mTTAdNative, which loadSplashAd then uses.
   */
  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.DONUT)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //adapt full screen
    adaptFullScreen();
    // The layout is found by name at run time, so the module does not depend on a generated R
    // class.
    setContentView(this.getResources().getIdentifier("jrtt_splash_activity", "layout", getPackageName()));

    // The hasExtra check keeps the default of true when the launcher passes no flag.
    if (this.getIntent().hasExtra("jumpGame")) {
      jumpGame = this.getIntent().getBooleanExtra("jumpGame", true);
    }

    //start tt sdk splash ads ...
    initView();
    initData();
    initAgent();
    initTTAd();
    loadSplashAd();
  }

  /**
   * adapt full screen
   */
  private void adaptFullScreen() {
    //set full screen
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Below API 16 only the legacy fullscreen window flag is used. From API 16 on, system UI flags
    // hide the status and navigation bars and let the layout extend beneath them.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      this.
          getWindow().
          setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      int flag = View.SYSTEM_UI_FLAG_FULLSCREEN |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      // The immersive flag exists only from API 19, so it is added separately.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
      }
      this.getWindow().getDecorView().setSystemUiVisibility(flag);
    }
    // On API 28 and above, short-edges cutout mode lets the content draw into the notch area.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // layoutInDisplayCutoutMode 刘海参数，适配刘海屏机型
      WindowManager.LayoutParams lp = this.getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      this.getWindow().setAttributes(lp);
    }
  }

  private void initView() {
    //step1:create the ViewGroup for TTSplashAd
    mSplashContainer = (ViewGroup) findViewById(
        this.
            getResources().
            getIdentifier("splash_container", "id", getPackageName()));

    appIcon = (ImageView) findViewById(
        this.
            getResources().
            getIdentifier("appIcon", "id", getPackageName()));

    appName = (TextView) findViewById(
        this.
            getResources().
            getIdentifier("appName", "id", getPackageName()));

    // The icon and label come from this package's own application info. Any failure, such as a
    // label resource id of 0 that getString cannot resolve, is caught and printed, and the views
    // are left as the layout defines them.
    PackageManager pManager = this.getPackageManager();
    try {
      ApplicationInfo applicationInfo = pManager.getApplicationInfo(getPackageName(), 0);
      Drawable drawable = pManager.getApplicationIcon(applicationInfo);
      appIcon.setImageDrawable(drawable);

      PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);
      int id = pInfo.applicationInfo.labelRes;
      String name = this.getResources().getString(id);
      appName.setText(name);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * data
   */
  private void initData() {
    // Config values are read from the proxy by key. A missing value falls back to "0" and is
    // logged, so the SDK never receives null ids.
    mAppId = SGAdsProxy.getInstance().getString("splash_39");
    mPosId = SGAdsProxy.getInstance().getString("splash_39_AdsID");

    if (null == mAppId) {
      mAppId = "0";
      SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::initData() , mAppId is null");
    }

    if (null == mPosId) {
      mPosId = "0";
      SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoSplashActivity::initData() , mSplashPosId is null");
    }
  }

  /**
   * Data Analysis
   */
  public void initAgent() {
    // The analytics agent is initialised in debug mode every time this activity is created.
    SGAgent.setDebugMode(true);
    SGAgent.initSdk(this, true);
  }

  /**
   * init JRTT ads sdk
   */
  private void initTTAd() {
    // The manager is initialised with the application context. The ad native is created for the
    // proxy's activity, and the permission request runs against this activity.
    TTAdManagerHolder.init(
        getApplicationContext(),
        mAppId);
    mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(SGAdsProxy.getInstance().getActivity());
    TTAdManagerHolder.getAdManager().requestPermissionIfNecessary(this);
  }

  /**
   * load splash ad
   */
  private void loadSplashAd() {
    // Three reports are sent before the request is made: play-begin, show, and converge-show, and
    // the converge map carries only the type name. The slot then asks for a 1080x1920 px image
    // with deep links enabled, and loading gives up after AD_TIME_OUT ms, which leads to
    // onTimeout.
    Map<String, String> adConfigInfo = new HashMap<>();
    adConfigInfo.put(AnalyseConstant.ADS_NETTYPE, "39");
    adConfigInfo.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_ADS_BEGIN,
        AnalyseConstant.UMENG_PLAYADSBEGIN,
        null,
        adConfigInfo);

    Map<String, String> adShowInfo = new HashMap<>();
    adShowInfo.put(AnalyseConstant.ADS_NETTYPE, "39");
    adShowInfo.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.SHOW_ADS,
        AnalyseConstant.UEMNG_SHOWADS,
        null,
        adShowInfo);

    Map<String, String> adConvergeInfo = new HashMap<>();
    adConvergeInfo.put(AnalyseConstant.ADS_TYPENAME, "splash");
    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_CONVERGE_ADS_SHOW,
        AnalyseConstant.UMENG_CONVERGE_SHOWADS,
        null,
        adConvergeInfo);

    //create AdSlot
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(mPosId)
        .setSupportDeepLink(true)
        //要求平台下发的图片宽高，单位为px
        .setImageAcceptedSize(1080, 1920)
        .build();
    //send load ad
    mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);

  }

  @MainThread
  @Override
  public void onError(int errCode, String errMsg) {
    // Notifies the plugin listener (if set) with the SDK error code, reports a play failure, then
    // leaves the splash.
    SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao Splash Ads load fail, onError: errCode = " + errCode + ", errMsg: " + errMsg);
    if (null != JinRiTouTiaoSplashAdsPlugin.sgAdsListener) {
      JinRiTouTiaoSplashAdsPlugin.sgAdsListener.onPreparedFailed(errCode);
    }

    Map<String, String> map = new HashMap<>();
    map.put(AnalyseConstant.ADS_NETTYPE, "39");
    map.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_ADS_FAIL,
        AnalyseConstant.UMENG_PLAYADSFAIL,
        null,
        map);

    gotoNextUI();

  }

  /**
   * Follows the same path as onError, but passes 0 as the failure code because this callback
   * supplies none.
   */
  @Override
  public void onTimeout() {
    SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao Splash Ads load fail onTimeout");
    if (null != JinRiTouTiaoSplashAdsPlugin.sgAdsListener) {
      JinRiTouTiaoSplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
    }

    Map<String, String> map = new HashMap<>();
    map.put(AnalyseConstant.ADS_NETTYPE, "39");
    map.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_ADS_FAIL,
        AnalyseConstant.UMENG_PLAYADSFAIL,
        null,
        map);

    gotoNextUI();
  }

  @MainThread
  @Override
  public void onSplashAdLoad(TTSplashAd ad) {
    // A null ad is treated like a failure to show: the activity moves on at once and sends no
    // success reports.
    if (ad == null) {
      gotoNextUI();
      return;
    }
    //get splashView
    View view = ad.getSplashView();

    // The container is emptied first, so only one ad view is ever shown.
    mSplashContainer.removeAllViews();
    //add view to SplashContainer
    mSplashContainer.addView(view);

    //set SplashAdListener
    ad.setSplashInteractionListener(this);

    // Three success reports follow: show-success, play-success and converge-show-success. As in
    // loadSplashAd, the converge map has no net type.
    Map<String, String> map = new HashMap<>();
    map.put(AnalyseConstant.ADS_NETTYPE, "39");
    map.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.SHOW_ADS_SUCCESS,
        AnalyseConstant.UMENG_SHOWADS_SUCCESS,
        null,
        map);

    Map<String, String> playSuccessAdsInfo = new HashMap<>();
    playSuccessAdsInfo.put(AnalyseConstant.ADS_NETTYPE, "39");
    playSuccessAdsInfo.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_ADS_SUC,
        AnalyseConstant.UMENG_PLAYADSSUCCESS,
        null,
        playSuccessAdsInfo);


    Map<String, String> adConvergeSuccessAdsInfo = new HashMap<>();
    adConvergeSuccessAdsInfo.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS,
        AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS,
        null,
        adConvergeSuccessAdsInfo);

  }

  @Override
  public void onAdShow(View view, int type) {

    // Exposure is only forwarded to the plugin listener; no analytics report is sent for it.
    if (null != JinRiTouTiaoSplashAdsPlugin.sgAdsListener) {
      JinRiTouTiaoSplashAdsPlugin.sgAdsListener.onExposure();
    }
  }

  @Override
  public void onAdClicked(View view, int type) {
    // A click does not leave the splash itself. If the click opens another activity, coming back
    // here triggers onRestart, which moves on.
    if (null != JinRiTouTiaoSplashAdsPlugin.sgAdsListener) {
      JinRiTouTiaoSplashAdsPlugin.sgAdsListener.onClicked();
    }
    Map<String, String> map = new HashMap<>();
    map.put(AnalyseConstant.ADS_NETTYPE, "39");
    map.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.CLICK_ADS,
        AnalyseConstant.UMENG_CLICKADS,
        null,
        map);
  }

  @Override
  public void onAdSkip() {
    gotoNextUI();
  }

  @Override
  public void onAdTimeOver() {
    gotoNextUI();
  }

  /**
   * @des goto next activity ...
   */
  private void gotoNextUI() {

    try {

      // When jumpGame is false the try block does nothing, and the code below still finishes and
      // reports.
      if (jumpGame) {

        //next ui
        String splashClazzName = this.getString(
            this.
                getResources().
                getIdentifier("jrtt_splash_name", "string", getPackageName())
        );

        // The class name comes from a resource. If the class is not found, nothing is opened, but
        // this activity still finishes and sends the close report.
        Class clazz = Class.forName(splashClazzName);
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
      }

    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    // The null check lets a later call get past this step without failing once the container has
    // already been released.
    if (mSplashContainer != null) {
      mSplashContainer.removeAllViews();
      mSplashContainer = null;
    }
    // The close report is sent after finish() on every path, whether or not a next activity was
    // started.
    this.finish();

    Map<String, String> map = new HashMap<>();
    map.put(AnalyseConstant.ADS_NETTYPE, "39");
    map.put(AnalyseConstant.ADS_TYPENAME, "splash");

    SGAdsProxy.getInstance().reportAnalyse(
        AnalyseConstant.CLOSE_ADS,
        AnalyseConstant.UMENG_CLOSEADS,
        null,
        map);
  }

  /**
   * Returning to this activity after it was stopped moves on rather than showing the splash again.
   */
  @Override
  public void onRestart() {
    super.onRestart();
    gotoNextUI();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //屏蔽返回键和Home键
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      // Returning true marks these key events as handled, so the default handling is not run for
      // them.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Each time focus returns on API 19+, the immersive flags are applied again, so system bars
    // that were revealed are hidden once more.
    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      this.getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
  }
}
