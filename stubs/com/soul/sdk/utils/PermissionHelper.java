// Stand-in for the channel framework's runtime-permission helper (com.soul.sdk), which is not served by any
// registry. It asks for what is not granted yet and answers its PermissionInterface with success or fail.
package com.soul.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private PermissionInterface mListener;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void setPermissionListener(PermissionInterface listener) {
        mListener = listener;
    }

    public void requestPermissions(Activity activity) {
        ToastUtil.setContext(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : mListener.getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mListener.requestPermissionsSuccess();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), mListener.getPermissionsRequestCode());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mListener == null || requestCode != mListener.getPermissionsRequestCode()) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mListener.requestPermissionsFail();
                return;
            }
        }
        mListener.requestPermissionsSuccess();
    }
}
