// Stand-in for the channel framework's runtime-permission helper (com.soul.sdk), which is not served by any
// registry. It asks for what is not granted yet and answers its PermissionInterface with success, once all
// is granted, or fail.
package com.soul.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private PermissionInterface mListener;
    private Activity mActivity;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void setPermissionListener(PermissionInterface listener) {
        mListener = listener;
    }

    public void requestPermissions(Activity activity) {
        ToastUtil.setContext(activity);
        mActivity = activity;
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
        // Answers from what is granted now: a request that ended without an answer is a refusal too.
        for (String permission : mListener.getPermissions()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mListener.requestPermissionsFail();
                return;
            }
        }
        mListener.requestPermissionsSuccess();
    }
}
