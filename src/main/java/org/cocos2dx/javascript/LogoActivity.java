/*
 * Splash screen shown before the game. onCreate goes full screen, starts notch detection, can
 * finish a duplicate instance on one channel, and asks PermissionHelper for five runtime
 * permissions. On success it initialises analytics and the ads config, then posts a delayed
 * runnable that opens either an ad splash activity or LaunchActivity. On failure it sends the user
 * to the app settings screen, and coming back from there (request code 10000) repeats the
 * permission request. Every key press is consumed, so keys cannot dismiss this screen.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.soul.sdk.utils.PermissionHelper;
import com.soul.sdk.utils.PermissionInterface;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import mobi.notch.NotchScreenProxy;

public class LogoActivity extends Activity {


    /**
     * Handler created on the main thread; it holds the delayed start runnable, which onDestroy
     * removes.
     */
    private Handler mHandler;
    /**
     * Set only for the one channel that turns on the duplicate-instance check and new-intent
     * forwarding.
     */
    private boolean isTencent = false;
    /**
     * Static reference to the latest instance, set in onCreate once the duplicate check has passed.
     */
    private static Activity mActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        NotchScreenProxy.getNotchScreenProxy().initAndUseNotch(this, new NotchScreenProxy.InitListener() {
            @Override
            public void initComplete() {
                // The callback writes the result into the shared SoulSdk flag, so the value is
                // only valid after init completes.
                SoulSdk.isNotchScreen = NotchScreenProxy.getNotchScreenProxy().isNotch();
            }
        });
        // The layout id is looked up by name at runtime; getIdentifier returns 0 if there is no
        // "logo" layout.
        int layoutId = getResources().getIdentifier("logo", "layout", getPackageName());
        setContentView(layoutId);
        mHandler = new Handler();
        final String channel = DeviceUtil.getUmengChannel(this);
        if ("tencent".equals(channel)) {
            isTencent = true;
        }
        if (isTencent) {
            SGDebug.print_v(this, "is tencent channel!!!");
            // A different instance already recorded means this is a duplicate launch. Its intent
            // goes to SGProxy and it finishes before mActivity is overwritten, so the first
            // instance stays recorded.
            if (mActivity != null && mActivity.equals(this) == false) {
                SGDebug.print_w(this, "Warning!Reduplicate game activity was detected." +
                        "Activity will finish immediately.");
                SGProxy.getInstance().onNewIntent(getIntent());
                finish();
                return;
            }
        }
        // Reached on every channel unless the duplicate check above finished the activity.
        mActivity = this;

        PermissionHelper.getInstance().setPermissionListener(new PermissionInterface() {
            public int getPermissionsRequestCode() {
                // The same value 10000 is used as the request code for the settings screen, which
                // onActivityResult checks.
                return 10000;
            }

            public String[] getPermissions() {
                return new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            }

            public void requestPermissionsSuccess() {
                SGDebug.d("requestPermissionsSuccess");
                initUmengSDK();
                AdsProxy.getInstance().initAdsConfig(LogoActivity.this);
                // The delay stays 0 ms except on three channels, which wait 2000 ms before leaving
                // the splash.
                long delayMillis = 0L;
                final String channel = DeviceUtil.getUmengChannel(LogoActivity.this);
                if ("anzhi".equals(channel) || "toutiao".equals(channel) || "m4399".equals(channel)) {
                    delayMillis = 2000;
                }
                SGDebug.print_i(this, "onCreate delayMillis = " + delayMillis);
                final long finalDelayMillis = delayMillis;
                // The thread only posts to mHandler, which belongs to the main thread, so
                // startGameActivity still runs on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(runnable, finalDelayMillis);
                    }
                }).start();

            }

            public void requestPermissionsFail() {
                SGDebug.d("requestPermissionsFail");
                openAppSettings();
            }
        });
        PermissionHelper.getInstance().requestPermissions(this);
    }

    private void initUmengSDK() {
        String umengChannel = DeviceUtil.getUmengChannel(this);
        String umengAppkey = DeviceUtil.getAppMetaData(this, "UMENG_APPKEY");
        String umengSecret = DeviceUtil.getAppMetaData(this, "UMENG_MESSAGE_SECRET");
        SGDebug.d("umengChannel=" + umengChannel);
        SGDebug.d("umengAppkey=" + umengAppkey);

        UMConfigure.setLogEnabled(SGDebug.isDebug());

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, umengSecret);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        if (SGDebug.isDebug()) {
            String deviceInfo = SoulSdk.getTestDeviceInfo(getApplicationContext());
            SGDebug.print_i("umeng deviceInfo: " + deviceInfo);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void startGameActivity() {
        // The default of true makes a missing key count as first play. The flag is cleared at
        // once, so only the first launch sees true.
        final boolean isFirstPlay = SharedPreferencesUtil.getBoolean(this, "sg_game_config", "first_play_game", true);
        if (isFirstPlay) {
            SharedPreferencesUtil.editBoolean(this, "sg_game_config", "first_play_game", false);
        }
        final Class adsSplashClass = AdsProxy.getInstance().getSplashClass();
        // The ad splash is skipped on first play or when no splash class is offered. For example,
        // the first launch goes straight to LaunchActivity even if an ad class exists.
        if (adsSplashClass == null || isFirstPlay) {
            Intent intent = new Intent(LogoActivity.this, LaunchActivity.class);
            startActivity(intent);
            // Both branches finish, so this splash does not stay on the back stack.
            finish();
        } else {
            Intent intent = new Intent(LogoActivity.this, adsSplashClass);
            SGDebug.print_i(this, "adsSplashClass == " + adsSplashClass);
            startActivity(intent);
            finish();
        }


    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startGameActivity();
        }
    };

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarding happens only on the channel that runs the duplicate check in onCreate.
        if (isTencent) {
            SGProxy.getInstance().onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing the pending runnable stops startGameActivity from running after this
            // activity is gone.
            mHandler.removeCallbacks(runnable);
        }
        SGDebug.print_i(this, "onDestroy");
    }

    /**
     * Returning true consumes every key, including back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不处理back键。
        return true;
    }

    /**
     * Key-up events are consumed as well, so no key reaches the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app settings re-runs the permission request, which calls the success or
        // fail callback again. A user who still refuses is sent back to settings.
        if (requestCode == 10000) {
            // 再次判断权限申请状态
            PermissionHelper.getInstance().requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results also go to SoulSdk after the superclass has handled them.
        SoulSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到权限设置界面
     */
    private void openAppSettings() {
        ToastUtil.showShort("请开启权限，重新进入游戏！");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            // A failure to open settings is only logged, which leaves the user on the splash with
            // no further prompt.
            startActivityForResult(intent, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
