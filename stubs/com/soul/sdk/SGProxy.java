// Stand-in for the channel framework's lifecycle proxy (com.soul.sdk), which is not served by any
// registry. Lifecycle calls reach the ad plug-ins; permission results reach PermissionHelper.
package com.soul.sdk;

import android.app.Activity;
import android.content.Intent;

import com.soul.sdk.plugin.ads.AdsProxy;
import com.soul.sdk.utils.PermissionHelper;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;

public class SGProxy {

    private static final SGProxy INSTANCE = new SGProxy();
    private boolean mAutoAnalytics = true;

    public static SGProxy getInstance() {
        return INSTANCE;
    }

    public void setAutoAnAnalytics(boolean auto) {
        mAutoAnalytics = auto;
    }

    public void init(Activity activity, boolean isLandscape, boolean isDebug, Object params) {
        ToastUtil.setContext(activity);
        SGDebug.d("SGProxy init landscape=" + isLandscape + " autoAnalytics=" + mAutoAnalytics);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
        AdsProxy.getInstance().onResume();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
        AdsProxy.getInstance().onBackPressed();
    }

    public void onDestroy() {
        AdsProxy.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
