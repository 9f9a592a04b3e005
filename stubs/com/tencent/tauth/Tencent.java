// Stand-in for the QQ SDK's client (com.tencent.tauth), which is not served by any registry. It acts as
// the client side of the QQ app: it starts QQ's screens for a result and reads what QQ hands back
// (RESULT_OK with a JSON response, a cancel, or an error code and message).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final int ERROR_NO_QQ = -6;
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_RESPONSE = -4;

    private static Tencent sInstance;
    private final String mAppId;
    private String mAccessToken;
    private long mExpiresAt;

    private Tencent(String appId) {
        mAppId = appId;
    }

    /** A new client; QQ's answers go to the latest one. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        // Every call here builds a new client and ignores the context, unlike the QQ SDK, which
        // keeps the client it already has for the same app id.
        sInstance = new Tencent(appId);
        return sInstance;
    }

    public static boolean isSupportShareToQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && SystemClock.elapsedRealtime() < mExpiresAt;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Without QQ installed, this stub fails at once with ERROR_NO_QQ, unlike the QQ SDK, which
        // falls back to a web login page.
        if (!isSupportShareToQQ(activity)) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed"));
            return -1;
        }
        Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN").setPackage(QQ_PACKAGE)
                .putExtra("appid", mAppId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isSupportShareToQQ(activity)) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed"));
            return;
        }
        if (params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE) == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            String path = params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            if (path != null && new File(path).canRead()) {
                BitmapFactory.decodeFile(path, bounds);
            }
            if (bounds.outWidth <= 0) {
                listener.onError(new UiError(ERROR_PARAM, "image path is not a readable local file"));
                return;
            }
        }
        Intent intent = new Intent("com.tencent.mobileqq.action.SHARE").setPackage(QQ_PACKAGE)
                .putExtra("appid", mAppId).putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        JSONObject response = handle(resultCode, data, listener);
        if (response != null && requestCode == REQUEST_LOGIN && sInstance != null) {
            sInstance.mAccessToken = response.optString("access_token", null);
            sInstance.mExpiresAt = SystemClock.elapsedRealtime() + response.optLong("expires_in") * 1000;
        }
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        handle(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data, listener);
        return true;
    }

    /** Answers the listener from QQ's result; returns the response on success. */
    private static JSONObject handle(int resultCode, Intent data, IUiListener listener) {
        if (data != null && data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0), data.getStringExtra(KEY_ERROR_MSG)));
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
            listener.onCancel();
            return null;
        }
        try {
            JSONObject response = new JSONObject(data.getStringExtra(KEY_RESPONSE));
            listener.onComplete(response);
            return response;
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_RESPONSE, "bad response: " + e.getMessage()));
            return null;
        }
    }
}
