/*
 * Shows a full-screen splash ad, then hands off to another activity whose class name comes from a
 * string resource. onCreate sets up the window and views, reads the app and slot IDs, initializes
 * the ad SDK, starts the fetch and starts a 5-second timeout. The ad callbacks, the timeout and
 * the lifecycle methods all lead into next() or startGameActivity(). The shared canJump flag makes
 * leaving wait until the activity is in the foreground: next() leaves only when canJump is already
 * true, and otherwise only arms it.
 */
package com.tencent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.soulgame.analytics.SGAgent;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class GdtSplashActivity extends Activity implements SplashADListener {

    private ViewGroup splashContainer;
    private TextView skipView;
    private ImageView appIcon;
    private TextView appName;
    /**
     * Set true by onResume and cleared by onPause; next() leaves only when it is already true, so
     * a dismissal that arrives while paused is deferred until the following onResume.
     */
    private boolean canJump = false;
    /**
     * Read from the "jumpGame" intent extra; when false, startGameActivity finishes without
     * launching anything.
     */
    private boolean jumpGame = true;
    private String mTencentGdtAppId;
    private String mTencentGdtSplashPosId;
    /**
     * Minimum time in milliseconds that the splash stays up when no ad arrives, counted from
     * fetchSplashADTime.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Wall-clock time at which the fetch began; onNoAD subtracts it to know how much of the
     * minimum has already passed.
     */
    private long fetchSplashADTime = 0;
    private SplashAD splashAD;

    /**
     * Bound to the main looper so the delayed jump posted by onNoAD runs on the UI thread;
     * onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //广告倒计时timer设定超时5s回调，onFinish后自动跳过广点通广告
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 5000) {
        // Ticks are ignored; only the final timeout matters.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Reached only if neither onADPresent nor onNoAD cancelled the timer; it goes through
            // next(), so it respects canJump the same way a dismissal does.
            next();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been set.
        adaptFullScreen();
        // The layout and the view IDs are looked up by name at runtime, so they must exist under
        // these names in the app's resources.
        setContentView(getResources().getIdentifier("activity_gdt_splash","layout",getPackageName()));
        if (getIntent().hasExtra("jumpGame")) {
            jumpGame = getIntent().getBooleanExtra("jumpGame", true);
        }
        // initData must come before initGDTAds, which takes mTencentGdtAppId, and initView must
        // come before fetchSplashAD, which needs skipView and splashContainer.
        initView();
        initData();
        GDTAdInitHelper.initGDTAds(this,mTencentGdtAppId);
        fetchSplashAD();
        initAgent();
        // Started last, so the 5-second window covers the fetch already in flight.
        countDownTimer.start();
    }

    //设置状态栏属性
    private void adaptFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below Jelly Bean only the fullscreen window flag is used; later versions hide the status
        // and navigation bars with system UI flags, and immersive mode is added from KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE : 0;
            getWindow().getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // From Android P the layout may extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    //查找View并初始化赋值
    private void initView() {
        splashContainer = (ViewGroup) findViewById(getResources().getIdentifier("splash_container","id",getPackageName()));
        skipView = findViewById(getResources().getIdentifier("skip_view","id",getPackageName()));

        appIcon = findViewById(getResources().getIdentifier("appIcon","id",getPackageName()));
        appName = findViewById(getResources().getIdentifier("appName","id",getPackageName()));
        // Fills the icon and name from the app's own package; a NameNotFoundException is only
        // printed, and the views keep what the layout defines.
        try {
            PackageManager pm = getPackageManager();
//            获取应用图标
            Drawable icon = pm.getApplicationIcon(pm.getApplicationInfo(getPackageName(), 0));
            appIcon.setImageDrawable(icon);
//            获取应用名称 labelRes中存储的是应用名称的id
            int labelId = pm.getPackageInfo(getPackageName(),0).applicationInfo.labelRes;
            String result = getResources().getString(labelId);
            appName.setText(result);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //初始化数据
    private void initData() {
        // Both IDs come from the proxy's config; a missing value becomes "0" and is logged, so
        // later calls never receive null.
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("splash_25");
        mTencentGdtSplashPosId = SGAdsProxy.getInstance().getString("splash_25_AdsID");

        if (mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtAppId is null");
        }
        if (mTencentGdtSplashPosId == null) {
            mTencentGdtSplashPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::TencentGdtSplashAdsPlugin() , mTencentGdtSplashPosId is null");
        }
    }


    private void fetchSplashAD() {
        // The timestamp is taken before the null check, so every call restarts the no-ad minimum.
        fetchSplashADTime = System.currentTimeMillis();
        // At most one SplashAD is created; it renders into splashContainer and updates skipView
        // through the listener methods below.
        if (splashAD == null) {
            splashAD = new SplashAD(SGAdsProxy.getInstance().getActivity(), skipView, mTencentGdtSplashPosId, this, 0);
            splashAD.fetchAndShowIn(splashContainer);
        }
    }

    public void initAgent() {
       SGAgent.setDebugMode(true);
       SGAgent.initSdk(this, true);
    }

    @Override
    public void onADPresent() {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADPresent");

        // Every report in this class tags the event with the same network type value and the
        // "splash" type name.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, params);

        // An ad is on screen, so the timeout is cancelled, and leaving now waits for
        // onADDismissed.
        countDownTimer.cancel();
    }

    @Override
    public void onADClicked() {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADClicked");

        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, params);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (skipView != null) {
            // Rounds to the nearest second: 2600 ms left shows 3 and 2400 ms shows 2.
            skipView.setText(String.format("跳过%d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADDismissed() {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdtSplashAdsPlugin::onADDismissed");
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, params);
        // Goes through next() rather than leaving directly, so a dismissal while paused (canJump
        // false) waits for the next onResume.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "TencentGdt splash ads fetch fail, callback onNoAD: errCode = "
                + adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());

        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, params);

        // The timeout is cancelled and the exit is scheduled directly, which bypasses canJump.
        countDownTimer.cancel();
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;
        // The remaining time: a failure after 500 ms waits another 1500 ms (2000 in total), and one
        // after 2500 ms jumps at once.
        long shouldDelayMills =alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;
        Runnable jumpRunnable = new Runnable() {
            @Override
            public void run() {
                startGameActivity();
            }
        };
        // onDestroy removes this pending runnable if the activity goes away first.
        handler.postDelayed(jumpRunnable, shouldDelayMills);
    }

    @Override
    public void onADLoaded(long l) {
    }

    /**
     * Two-step gate: a call while canJump is false only arms it, and the next call (or onResume)
     * launches. While the activity is resumed canJump is already true, so a single call leaves at
     * once.
     */
    private void next() {
        if (canJump) {
            startGameActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * The target class name comes from the "gdt_splash_name" string resource. If it cannot be
     * loaded, the trace is printed, nothing is opened and the activity still finishes.
     */
    private void startGameActivity(){
        try {
            if(jumpGame){
                Class clazz = Class.forName(getString(getResources().getIdentifier("gdt_splash_name","string",getPackageName())));
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Cancelled here as well, because onResume can reach this path while the timer is still
        // running.
        countDownTimer.cancel();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground after a deferred next() completes the pending exit;
        // otherwise this only arms canJump.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, next() only arms the flag instead of launching.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed jump from onNoAD so it cannot fire after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed here; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags each time the window regains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
