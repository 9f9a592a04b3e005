/*
 * Shows a full-screen splash built from a single native ad, then moves on to the game screen.
 * onCreate reads the ids through initData, starts the SDK and requests one ad, while a
 * three-second fallback runnable makes the screen leave even if no ad arrives. When onADLoaded
 * delivers an ad, it cancels that fallback, queues one-second countdown messages on
 * remainTimeHandler and calls showAD to draw the poster and hook up exposure and click reporting.
 * Every exit, whether from the fallback, the last tick or a skip tap, goes through gotoNextUI,
 * which notifies the plugin's static sgAdsListener, may launch the game activity, and finishes.
 */
package com.tencent.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.R;
import com.tencent.TencentGdtCustomRenderNative2SplashAdsPlugin;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

@SuppressLint("NewApi")
public class CustomRenderNative2SplashActivity extends Activity {
    protected AQuery aQuery;

    private Bitmap bmpSplashAdBackgroundBitmap = null;
    /**
     * Countdown length in seconds once an ad is shown; onADLoaded queues one tick per second, and
     * the handler decrements this value until it reaches 0 after five ticks.
     */
    private int remainTime = 5;
    /**
     * Whether gotoNextUI launches the game activity; it defaults to true and changes only when the
     * launching intent carries a jumpGame extra.
     */
    private boolean jumpGame = true;
    private TextView tvRemainTime;
    private ImageView imgAppIcon;
    private TextView tvAppName;

    private String mTencentGdtAppId;
    private String mTencentGdtPosId;

    private NativeAD nativeAD;
    /**
     * The one ad picked in onADLoaded; showAD and its click listener read it, so showAD must not
     * run before it is set.
     */
    private NativeADDataRef adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("jumpGame")) {
            jumpGame = getIntent().getBooleanExtra("jumpGame", true);
        }
        // Window features must be requested before setContentView or the platform throws; the
        // layout is then looked up by name at runtime rather than through a generated R field.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getResources().getIdentifier("custom_render_native2splash_activity", "layout", getPackageName()));
        // initData must run before initGDTAds and loadAD, because both read the ids it fills in.
        initData(); // 初始化参数

        // The SDK is initialised with the app id before loadAD creates any ad object; right after
        // this, a three-second fallback is posted that leaves the screen unless onADLoaded removes
        // it first.
        GDTAdInitHelper.initGDTAds(CustomRenderNative2SplashActivity.this, mTencentGdtAppId);

        //延时三秒执行退出界面
        remainTimeHandler.postDelayed(threeSecondExitRunnable, 3000);

        //点击跳过按钮
        tvRemainTime = (TextView) findViewById(R.id.remainTime);
        // The skip label stays hidden until an ad has loaded; onADLoaded makes it visible together
        // with the countdown.
        tvRemainTime.setVisibility(View.INVISIBLE);
        tvRemainTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the queued countdown messages so that no tick fires after the skip, then
                // leaves at once.
                remainTimeHandler.removeMessages(0);
                gotoNextUI();
            }
        });

        //处理应用图标和应用名称
        imgAppIcon = (ImageView) findViewById(getResources().getIdentifier("appIcon", "id", getPackageName()));
        tvAppName = (TextView) findViewById(getResources().getIdentifier("appName", "id", getPackageName()));

        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        // Any failure while reading the icon or the label, such as getString rejecting a labelRes
        // of 0, is only printed and leaves those views as the layout defines them.
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            imgAppIcon.setImageDrawable(icon);
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // 获取 application  标签的信息
            ApplicationInfo applicationInfo1 = packageInfo.applicationInfo;
            // 获取 lable的 resourceld
            int labelRes = applicationInfo1.labelRes;
            // 获取默认应用名字
            String defaultAppName = getResources().getString(labelRes);
            tvAppName.setText(defaultAppName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after setContentView because it looks up the poster view in the inflated layout.
        initSplashBG();

        // Created before loadAD because showAD, reached from the ad callback, uses it to load the
        // poster image.
        aQuery = new AQuery(this);

        loadAD();

    }


    /**
     * In landscape the poster fills the full height and takes its width from the image; portrait
     * keeps the layout's own parameters.
     */
    private void initSplashBG() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageView imgPoster = (ImageView)findViewById(R.id.img_poster);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imgPoster.getLayoutParams();
            lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imgPoster.setLayoutParams(lp);
        }
    }

    /**
     * Reads the app id and the position id from the proxy's configuration; a missing value becomes
     * "0" and is logged, so later SDK calls never receive null.
     */
    private void initData(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("customRenderNative2splash_25");
        mTencentGdtPosId = SGAdsProxy.getInstance().getString("customRenderNative2splash_25_AdsID") ;
        if (null == mTencentGdtAppId) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }
        if (null == mTencentGdtPosId) {
            mTencentGdtPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }

    /**
     * Each countdown message lowers remainTime by one and shows it on the skip label, and the tick
     * that reaches 0 leaves the screen. With remainTime 5, the label reads 4, 3, 2, 1, 0 at one to
     * five seconds, and gotoNextUI runs on the fifth tick.
     */
    private Handler remainTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            remainTime--;
            tvRemainTime.setText("点击可以跳过" + remainTime);
            if (remainTime <= 0 ) {
                gotoNextUI();
            }
            return false;
        }
    });

    /**
     * Fallback exit posted in onCreate; it runs only if onADLoaded has not removed it within three
     * seconds.
     */
    private Runnable threeSecondExitRunnable = new Runnable() {
        @Override
        public void run() {
            gotoNextUI();
        }
    };


    /**
     * Creates the native ad object once and reuses it on later calls, requests a single ad, and
     * reports both a begin event and a show event with network type 25 straight away, before any
     * ad has arrived.
     */
    public void loadAD(){

        if (null == nativeAD){
            nativeAD = new NativeAD(this, mTencentGdtAppId, mTencentGdtPosId, nativeAdListener);
        }
        nativeAD.loadAD(1);

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(AnalyseConstant.ADS_NETTYPE, "25");
        reportMap.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, reportMap);
        Map<String, String> reportMap2 = new HashMap<>();
        reportMap2.put(AnalyseConstant.ADS_NETTYPE, "25");
        reportMap2.put(AnalyseConstant.ADS_TYPENAME, "customRenderNative2splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, reportMap2);

    }


    private NativeAD.NativeAdListener nativeAdListener = new NativeAD.NativeAdListener() {
        /**
         * 广告加载成功，可在此回调中进行渲染操作
         *
         * @param objects
         *            广告数据对象，应用可构建自己的广告view来渲染此广告数据
         */
        @Override
        public void onADLoaded(List<NativeADDataRef> objects) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2SplashActivity::onADLoaded()");
            // An empty list leaves the fallback pending, so the screen still closes after three
            // seconds.
            if (objects.size() > 0) {
                adItem = objects.get(0);
                remainTimeHandler.removeCallbacks(threeSecondExitRunnable);
                tvRemainTime.setVisibility(View.VISIBLE);

                // 每秒发送一次倒计时消息
                for (int i=1; i <= remainTime; i++) {
                    Message msg = new Message();
                    msg.what = 0;
                    remainTimeHandler.sendMessageDelayed(msg, i * 1000);
                }
                showAD();

                // Prepared, exposure and incentive are all reported together as soon as the ad is
                // shown, not on separate later SDK events.
                if (TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener != null) {
                    TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onPrepared();
                    TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onExposure();
                    TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onIncentived();
                }
            }
        }

        /**
         * 广告状态变化时回调
         */
        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2SplashActivity::onADStatusChanged()");
        }

        /**
         * 广告加载失败
         */
        @Override
        public void onNoAD(AdError error) {
            // Failure only notifies the listener; the three-second fallback, which is still
            // pending, is what leaves the screen.
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2SplashActivity::onNoAD()");
            if (TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener != null) {
                TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }
        }

        /**
         * 广告出错
         */
        @Override
        public void onADError(NativeADDataRef nativeADDataRef, AdError error) {
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2SplashActivity::onADError()");
            if (TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener != null) {
                TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }
        }
    };

    /**
     * Needs adItem from onADLoaded. The poster is fetched using AQuery's file cache but not its
     * memory cache, exposure is reported against the container at once, and a click on the
     * container reports to the SDK before it reports to the plugin listener.
     */
    public void showAD(){

        aQuery.id(R.id.img_poster).image(adItem.getImgUrl(), false, true);

        // 上报曝光数据
        adItem.onExposured(findViewById(R.id.nativeADContainer));
        aQuery.id(R.id.nativeADContainer).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报点击数据
                adItem.onClicked(view);
                if (TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener != null) {
                    TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onClicked();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back presses are consumed, so the splash cannot be dismissed before the countdown or the
        // fallback ends it.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            // 屏蔽返回键和Home键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (bmpSplashAdBackgroundBitmap != null) {
            bmpSplashAdBackgroundBitmap.recycle();
        }
    }

    /**
     * The single exit point: it notifies onClosed and then, when jumpGame is set, starts the
     * activity whose class name is stored in the gdt_splash_name string. A missing class is only
     * printed, and the screen still finishes.
     */
    private void gotoNextUI()
    {
        // A countdown tick or the fallback that comes after the screen has finished or been
        // destroyed (recreated) must not leave it a second time.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            if (TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener != null) {
                TencentGdtCustomRenderNative2SplashAdsPlugin.sgAdsListener.onClosed();
            }
            if (jumpGame) {
                Class gameActivity = Class.forName(getString(R.string.gdt_splash_name));
                Intent gameLauncherIntent = new Intent(CustomRenderNative2SplashActivity.this, gameActivity);
                startActivity(gameLauncherIntent);
            }
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
