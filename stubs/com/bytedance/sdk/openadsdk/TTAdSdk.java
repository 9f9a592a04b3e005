// Stand-in for the Pangle (JinRiTouTiao) ad SDK's entry point (com.bytedance.sdk.openadsdk), which is not
// served by any registry. It keeps the app id the SDK was initialised with (loads fail before that) and
// hands out its one ad manager.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class TTAdSdk {

    private static final Manager MANAGER = new Manager();
    static volatile String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static class Manager implements TTAdManager {

        private static final int REQUEST_PERMISSIONS = 39;

        public TTAdNative createAdNative(Context context) {
            return new AdNative(context);
        }

        /** Asks an activity for the phone state the SDK reads, when it is not granted yet. */
        public void requestPermissionIfNecessary(Context context) {
            String permission = Manifest.permission.READ_PHONE_STATE;
            if (context instanceof Activity && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{permission}, REQUEST_PERMISSIONS);
            }
        }
    }
}
