/*
 * Bridges a Cocos2d-x JavaScript game to native Android services: the SoulSdk plugin layer
 * (lifecycle, ads, channel exit flow), QQ and WeChat login and sharing, Umeng event counting, and
 * some device queries. Every member is static, and init stores the Activity and a fresh
 * server-config object that almost every other method reads, so init must run first. Results go
 * back to the game through sendCocosAdsCallback, which casts the stored Activity to
 * Cocos2dxActivity and evaluates a JavaScript call on the GL thread. The ad callback, the QQ
 * listeners and wxLogin report to the game this way. The exit paths finish the Activity and then
 * end the process through onDestroy.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.ads.AdsProxy;
import com.soul.sdk.plugin.ads.ISGAdsCallback;
import com.soul.sdk.plugin.ads.ISGNativeAdsListener;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserProxy;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;
import com.soulgame.analytics.SGAgent;
import com.soulgame.sgsdkproject.sgtool.AppInfoUtil;
import com.soulgame.sgsdkproject.sgtool.DeviceUtil;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.cocos2dx.javascript.constant.SGConstants;
import org.cocos2dx.javascript.utils.DeviceUtils;
import org.cocos2dx.javascript.vo.VoCpServerConfig;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SoulSdk {

    /**
     * Set only by init; a null here makes nearly every method fail, and the JavaScript callbacks
     * cast it to Cocos2dxActivity, so init must receive that subclass.
     */
    private static Activity mActivity;
    /**
     * Created empty by init; every server-flag getter falls back to 0 or false while it is still
     * null.
     */
    private static VoCpServerConfig mVoCpServerConfig;
    /**
     * Created lazily by qqLogin and reused by both QQ share methods, which call shareToQQ on it
     * without creating it.
     */
    public static Tencent mTencent;//qq登陆分享
    /**
     * Every WeChat request sent from this class sets this to true after the send; nothing in this
     * class sets it back to false.
     */
    public static boolean isJumpToWXActivity = false;//是否跳转微信界面
    /**
     * One shared listener is passed to every showWithScene call, so each ad result is routed by
     * its callbackType and adsType. Callback types and combinations not matched below, such as
     * type 1 for banners, are dropped without any JavaScript call.
     */
    private static ISGAdsCallback mSGAdsCallback = new ISGAdsCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onCallback(int callbackType, Bundle bundle) {

            // Missing keys read as empty strings, so the JSON sent to the game always has both
            // fields, e.g. {"senceName":"","adsType":"","callbackType":5}.
            String adsSencesName = bundle.getString("adsSencesNameKey", "");
            String adsType = bundle.getString("adsTypeKey", "");
			KJSONObject jsonObject = KJSONObject.createJsonObject();
			jsonObject.put("senceName", adsSencesName);
			jsonObject.put("adsType", adsType);
			jsonObject.put("callbackType", callbackType);
			String content = jsonObject.toString();
			Log.d("CocosActivity","---------------------ISGAdsCallback callbackType: "+callbackType);
            // Order matters: a banner with type 1 falls through every branch and reaches no
            // JavaScript function. Types 5, 6 and 2 are forwarded for every ad type, including
            // banners.
            if (callbackType == 1 && !"banners".equals(adsType)) {
                //激励广告播放完毕,可以发送奖励
                SGDebug.print_v("**** INCENTIVED mSGAdsCallback *** " + content);
				sendCocosAdsCallback("adCall", content);
            } else if (callbackType == 3 && "banners".equals(adsType)) {
				//广告展现成功-bannner专用
				SGDebug.print_v("**** AD_SUCCESS mSGAdsCallback *** " + content);
			}else if (callbackType == 5) {
				sendCocosAdsCallback("adCloseCall", content);
			}else if (callbackType == 6) {
				sendCocosAdsCallback("adLoadingCall", content);
			}else if (callbackType == 2) {
				//广告展现失败
				SGDebug.print_v("**** AD_FAILED mSGAdsCallback *** " + content);
				sendCocosAdsCallback("adLoadingErrorCall", content);
			}
        }
    };
    public static boolean isNotchScreen = false;//是否刘海屏

    /**
     * 设置Debug调试模式 - debug模式可打印信息
     *
     * @param isDebugMode 是否调试模式
     */
    public static void setDebugMode(boolean isDebugMode) {
        // Only the SGLog flag is changed; messages written through SGDebug and android.util.Log
        // are not affected by this setting.
        SGLog.setDebugMode(isDebugMode);
    }

    /**
     * Must run once, before any other method, with the game's Cocos2dxActivity. The SDK's own
     * Umeng setup is turned off before SGProxy.init, because that flag can only take effect if it
     * is set before the SDK initializes.
     */
    public static void init(Activity activity, boolean isLandscape) {
        SGLog.d("SoulSdk->init");
        mActivity = activity;
        mVoCpServerConfig = new VoCpServerConfig();
        //关闭sdk对友盟的初始化,外部自己处理
        SGProxy.getInstance().setAutoAnAnalytics(false);
        // The SDK is initialized before the ads module, so initAds runs against an already
        // initialized SGProxy.
        SGProxy.getInstance().init(activity, isLandscape, false, null);

		// 初始化 广告
        AdsProxy.getInstance().initAds(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGLog.d("SoulSdk->onActivityResult");
        // Each lifecycle method below forwards the same Activity event to SGProxy; the host
        // Activity has to call them from its matching overrides.
        SGProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRestart() {
        SGProxy.getInstance().onRestart();
    }

    public static void onStart() {
        SGProxy.getInstance().onStart();

    }

    public static void onResume() {
        SGLog.d("SoulSdk->onResume");
        SGProxy.getInstance().onResume();
    }

    public static void onPause() {
        SGLog.d("SoulSdk->onPause");
        SGProxy.getInstance().onPause();
    }

    public static void onStop() {
        SGLog.d("SoulSdk->onStop");
        SGProxy.getInstance().onStop();
    }

    public static void onBackPressed() {
        SGLog.d("SoulSdk->onBackPressed");
        SGProxy.getInstance().onBackPressed();
    }

    /**
     * Ends the whole process: after the SDK and analytics are shut down, System.exit(0) kills the
     * app, so no code placed after this call in any caller runs.
     */
    public static void onDestroy() {
        SGLog.d("SoulSdk->onDestroy");
        SGProxy.getInstance().onDestroy();
        SGAgent.exitSdk();//退出应用
        System.exit(0);
    }

    public static void onNewIntent(Intent intent) {
        SGLog.d("SoulSdk->onNewIntent");
        SGProxy.getInstance().onNewIntent(intent);

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SGLog.d("SoulSdk->onRequestPermissionsResult");
        SGProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

	/**
	 * A Tencent instance is built on the first call only. When its session is still valid no login
	 * starts, and the game receives no qqCall or qqCallFail for that call.
	 */
	public static void qqLogin() {
		SGDebug.print_i("*******QQLogin()******");
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
			SGDebug.print_i(String.valueOf(mTencent.hashCode()));
		}
		if (!mTencent.isSessionValid()) {
			// The returned listener is handed to the login. The one built on the next line is a
			// second, separate object used only for its hash in the log.
			mTencent.login(mActivity, "all", getQQAuthListener());
			SGDebug.print_i(String.valueOf(getQQAuthListener().hashCode()));
		}
	}

    /**
     * Builds a new listener on each call. Success sends the raw QQ response JSON to qqCall; an
     * error or a cancel shows a toast and sends a small JSON object to qqCallFail.
     */
    public static IUiListener getQQAuthListener() {
        IUiListener qqAuthListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A response that is not a JSONObject makes this cast throw. The catch only
                    // prints the trace, so the game hears nothing back.
                    JSONObject jsonObject = (JSONObject) response;
					String content = jsonObject.toString();
                    sendCocosAdsCallback("qqCall", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(UiError e) {
                // 错误信息
                SGDebug.e(e.toString());
                // The error is passed on as {"code":<errorCode>,"msg":<errorMessage>}; code is
                // numeric, unlike the string "-1" that wxLogin sends.
                int code = e.errorCode;
                String msg = e.errorMessage;
                KJSONObject jsonObject = KJSONObject.createJsonObject();
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);
                String result = jsonObject.toString();
                Toast.makeText(mActivity, "授权失败：" + e.toString(), Toast.LENGTH_LONG).show();
				sendCocosAdsCallback("qqCallFail", result);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as {"msg":"cancel"} with no code field, so the game can
                // tell it apart from an error by the missing code.
                Toast.makeText(mActivity, "授取消授权", Toast.LENGTH_LONG).show();
                KJSONObject jsonObject = KJSONObject.createJsonObject();
                jsonObject.put("msg", "cancel");
				sendCocosAdsCallback("qqCallFail", jsonObject.toString());
            }
        };
        return qqAuthListener;
    }

    /**
     * Shares an image packaged in the APK assets. The asset is first copied into the external
     * cache, because QQ is given a local file path; mTencent must already exist from qqLogin.
     */
    public static void shareImageByQQ(String imagePath) {
        SGDebug.d("shareImageByQQ: " + imagePath);
        if (!Tencent.isSupportShareToQQ(mActivity)) {
            SGDebug.d("不支持分享");
            return;
        }
        // An empty result covers an empty path, no mounted storage and a failed copy; in each case
        // nothing is shared.
        imagePath = getAssetsCacheFile(mActivity, imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            SGDebug.d("分享图片的路径不合法：" + imagePath);
            return;
        }

        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        SGDebug.d("share image path: " + imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "鼠年大吉");

        // All share results go through getQQShareListener, which reports only a completed share to
        // the game.
        mTencent.shareToQQ(mActivity, params, getQQShareListener());
    }

    public static IUiListener getQQShareListener() {
        IUiListener iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Only success reaches JavaScript (qqShareCall with response.toString()). Errors
                // are just logged and a cancel only shows a toast, so the game gets no failure
                // callback from a share.
                sendCocosAdsCallback("qqShareCall", response.toString());
            }

            @Override
            public void onError(UiError e) {
                SGDebug.e("分享失败：" + e.toString());
            }

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "取消分享", Toast.LENGTH_LONG).show();
            }
        };
        return iUiListener;
    }

    /**
     * 这里的分享图片是在SD卡里面
     *
     * @param imagePath
     */
    public static void shareImageByQQ2(String imagePath) {
        // Same flow as shareImageByQQ, but the source is a file path on the device, copied by
        // getCacheFile instead of read from assets.
        SGDebug.d("shareImageByQQ2: " + imagePath);
        //判断是否安装qq
        if (!Tencent.isSupportShareToQQ(mActivity)) {
            SGDebug.d("不支持分享");
            return;
        }
        imagePath = getCacheFile(mActivity, imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            SGDebug.d("分享图片的路径不合法：" + imagePath);
            return;
        }

        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        SGDebug.d("QQ share image path: " + imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "鼠年大吉");

        mTencent.shareToQQ(mActivity, params, getQQShareListener());
    }

    /**
     * 获取图片，并且copy到cache目录下
     *
     * @param context
     * @return
     */
    private static String getAssetsCacheFile(Context context, String assetPath) {
        // Returns a path in the external cache dir named after the asset's last path segment, or
        // "" on any failure. For "share/poster.png" the file is <externalCache>/poster.png.
        if (TextUtils.isEmpty(assetPath)) {
            return "";
        }
        String fileName = assetPath;
        int index = fileName.lastIndexOf("/");
        if (index != -1) {
            fileName = fileName.substring(index + 1);
        }
        //判断当前状态是否存在SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        File cacheFile = new File(context.getExternalCacheDir(), fileName);
        try {
            // A file already present under that name is returned without copying again, whatever
            // its content; two assets with the same file name share one cache file.
            if (cacheFile.exists()) {
                return cacheFile.getAbsolutePath();
            }
            // createNewFile returning false means the file appeared between the checks; it yields
            // "" rather than copying over it.
            if (!cacheFile.createNewFile()) {
                return "";
            }

            InputStream is = context.getAssets().open(assetPath);
            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // Copies in 1024-byte chunks until read reports no more bytes; both streams
                    // are closed in finally blocks even if a write throws.
                    while ((length = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no file to be reused later, and "" tells the caller not to share.
            cacheFile.delete();
            return "";
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * 获取图片，并且copy到cache目录下
     *
     * @param context
     * @return
     */
    private static String getCacheFile(Context context, String filePath) {
        // Returns a path in the external cache dir named after the source file's last path
        // segment, or "" on any failure. For "/sdcard/pic/a.png" the copy is
        // <externalCache>/a.png.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String fileName = filePath;
        int index = fileName.lastIndexOf("/");
        if (index != -1) {
            fileName = fileName.substring(index + 1);
        }
        //判断当前状态是否存在SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        File cacheFile = new File(context.getExternalCacheDir(), fileName);
        try {
            // An existing cache file with the same name is reused unchanged, even if the source
            // file has changed since it was copied.
            if (cacheFile.exists()) {
                return cacheFile.getAbsolutePath();
            }
            if (!cacheFile.createNewFile()) {
                return "";
            }
            // The input stream is opened after the empty target is created. If the source is
            // missing, the IOException goes to the catch, which deletes that empty file and
            // returns "".
            InputStream is = null;
            is = new FileInputStream(filePath);

            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no file to be reused later, and "" tells the caller not to share.
            cacheFile.delete();
            return "";
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Without WeChat installed, the game gets weChatFailCall with {"code":"-1","msg":...} and a
     * toast, and no request is sent.
     */
    public static void wxLogin() {
        boolean isInstalled = SGConstants.wxApi.isWXAppInstalled();
        if (!isInstalled) {
            KJSONObject jsonObject = KJSONObject.createJsonObject();
            jsonObject.put("code", "-1");
            jsonObject.put("msg", "wxApp is not installed");
            String result = jsonObject.toString();
            sendCocosAdsCallback("weChatFailCall", result);
            Toast.makeText(mActivity, "请先安装微信，再尝试登录", Toast.LENGTH_SHORT).show();
            return;
        }

        SGDebug.print_i("*******wxLogin()******");

        // The auth request is built and sent on the UI thread. The login result does not come back
        // through this class; only the isJumpToWXActivity flag is set here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxAuth";
                SGConstants.wxApi.sendReq(req);
                isJumpToWXActivity = true;
            }
        });
    }

    /**
     * 这里的分享图片是在Assets资源目录下
     *
     * @param imagePath
     */
    public static void shareImageByWeChat(String imagePath, int intScene) {
        //scene 非0代表朋友圈
        SGDebug.d("shareImageByWeChat: " + imagePath);

        // Decodes the image from assets; a missing or undecodable asset gives null and the share
        // is abandoned with only a log line.
        Bitmap bmp = getImageFromAssetsFile(mActivity, imagePath);
        if (bmp == null) {
            SGDebug.d("分享失败，请检查Assets资源目录下的指定分享图片是否存在：" + imagePath);
            return;
        }
        SGDebug.d("微信分享图片长度：" + bmp.getByteCount());

        WXImageObject imageObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // The 200x200 thumbnail is scaled without keeping the aspect ratio, so a 400x800 image
        // becomes a squashed square thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        // The full bitmap is recycled right after the image object and thumbnail are built from
        // it, so it must not be used again below.
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SGDebug.d("微信分享thumbBmp图片长度：" + thumbBmp.getByteCount());
        SGDebug.d("msg.thumbData 图片长度：" + msg.thumbData.length);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Scene 0 sends to a single chat; any other value, negative ones included, targets the
        // timeline.
        if (intScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SGConstants.wxApi.sendReq(req);
        isJumpToWXActivity = true;
    }

    /**
     * 这里的分享图片是在sd卡里面
     *
     * @param imagePath
     */
    public static void shareImageByWeChat2(String imagePath, int intScene) {
        //scene 非0代表朋友圈
        SGDebug.d("shareImageByWeChat: " + imagePath);

        // Same as shareImageByWeChat, but decodes straight from a device file path; a missing file
        // decodes to null and ends the share.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp == null) {
            SGDebug.d("分享失败，请检查Assets资源目录下的指定分享图片是否存在：" + imagePath);
            return;
        }
        SGDebug.d("微信分享图片长度：" + bmp.getByteCount());

        WXImageObject imageObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SGDebug.d("微信分享thumbBmp图片长度：" + thumbBmp.getByteCount());
        SGDebug.d("msg.thumbData 图片长度：" + msg.thumbData.length);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (intScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SGConstants.wxApi.sendReq(req);
        isJumpToWXActivity = true;
    }

    /**
     * 分享文本到微信
     *
     * @param text
     */
    public static void shareMessageByWeChat(String text, int intScene) {
        //scene 非0代表朋友圈
        SGDebug.d("shareMessageByWeChat: " + text);
        // Null or empty text returns before any request is built, so the jump flag is not set in
        // that case.
        if (text == null || text.length() == 0) {
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text is used as both the text object and the message description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (intScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SGConstants.wxApi.sendReq(req);
        isJumpToWXActivity = true;
    }

    /**
     * 从Assets中读取图片
     */
    private static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        // Returns null when the asset cannot be opened, which is the null that shareImageByWeChat
        // checks for; a file that opens but does not decode also ends as null.
        Bitmap image = null;
        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private static String buildTransaction(final String type) {
        // Makes a transaction id from the type plus the current time in milliseconds, e.g. type
        // "img" at time 12345 gives "img12345"; a null type gives just "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void moreGame(final Activity pActivity) {
        SGLog.d("SoulSdk->moreGame");
        // The plugin's more-games screen is opened on the UI thread, since callers may be on the
        // game thread.
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserProxy.getInstance().moreGame(pActivity);
            }
        });
    }

    public static void pauseGame(Activity pActivity) {
        SGLog.d("SoulSdk->pauseGame");
        // Only logs; the runnable it posts to the UI thread has an empty body.
        pActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

	// 游戏退出
	public static void gameExit() {
		// Entry point for the game, using the Activity stored by init; the boolean that exit
		// returns is dropped.
		Log.d("CocosActivity", "----------------------------------------- gameExit");
		exit(mActivity);
	}

	// 游戏退出
	public static boolean exit(final Activity pActivity) {
        // The channel check and dialogs run on the UI thread. The exit ad on the last line runs at
        // once on the calling thread, without waiting for the user's choice, and the method
        // returns true in every case.
        SGDebug.print_d("SoulSdk->exit");
        pActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String channelId = DeviceUtil.getUmengChannel(pActivity);
                // The two matching channel ids skip the plugin's exit flow and go straight to this
                // class's own dialog.
                if ("taptap".equals(channelId) || "soulgame".equals(channelId)) {
                    showExitDialog();
                } else{
                    UserProxy.getInstance().exit(pActivity, null, new IExitListener() {

                        @Override
                        public void onExit(Map<String, String> result) {
                            SGDebug.print_d("退出回调到游戏端");
                            if (result != null) {
                                String isExit = result.get("isExit");

                                // Only an "isExit" value of "true" (any letter case) ends the
                                // game; any other value, a missing key or a null map shows the
                                // game's own dialog.
                                if ("true".equalsIgnoreCase(isExit)) {// 渠道自己弹出退出对话框，点击退出后回调退出游戏请求
                                    pActivity.finish();
                                    onDestroy();
                                } else {// 渠道没有接入自己的退出对话框，此时游戏需要弹出自己的退出对话框
                                    showExitDialog();
                                }

                            } else {// 渠道没有接入自己的退出对话框，此时游戏需要弹出自己的退出对话框

                                showExitDialog();

                            }

                        }
                    });
                }
            }
        });
		// 退出广告
		showAdsWithScene("tuichuyouxi");
        return true;
    }

    /**
     * Must run on the UI thread, as both callers ensure. The layout and button ids are looked up
     * by name at runtime, so the app resources must define dialog_exit, btn_show and btn_cancel.
     */
    private static void showExitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        // 注意：不能设置在dialog.show()之前
        Window window = dialog.getWindow();
        View view = mActivity.getLayoutInflater().inflate(
                mActivity.getResources().getIdentifier("dialog_exit", "layout", mActivity.getPackageName()), null);
        // If either is null the dialog stays up with no custom content and no buttons wired.
        if (window == null || view == null) {
            return;
        }

        window.setContentView(view);

        //设置弹窗的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated: on a 1080-pixel-wide screen the dialog is
        // 864 pixels wide.
        params.width = (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);

        Button btn_show = (Button) view.findViewById(
                mActivity.getResources().getIdentifier("btn_show", "id", mActivity.getPackageName()));
        Button btn_cancel = (Button) view.findViewById(
                mActivity.getResources().getIdentifier("btn_cancel", "id", mActivity.getPackageName()));

        // Confirming dismisses the dialog, finishes the Activity and then calls onDestroy, which
        // ends the process.
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mActivity.finish();
                onDestroy();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置网络
     *
     * @param pActivity
     */
    public static void openNetSettings(final Activity pActivity) {
        // Shows a no-network dialog on the UI thread; any exception while building or showing it
        // is printed and the dialog is skipped.
        pActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
                    builder.setTitle("没有网络连接");
                    builder.setMessage("您可以在“设置”中为游戏打开网络。");

                    // The positive button is the one that only closes; the negative button opens
                    // the system settings screen.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            pActivity.startActivity(intent);
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the Activity stored by init, so it needs init to have run.
     */
    public static boolean jsisNetworkConnected() {
        Log.d("CocosActivity", "--------------------------------jsisNetworkConnected");
        return isNetworkConnected(mActivity);
    }

    /***
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Walks every network the system reports and returns true at the first one in the
        // CONNECTED state; a null or empty list, or none connected, gives false. Each network's
        // state and type are logged along the way.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            SGLog.d("SGNetwork", "context is null, can not get the ConnectivityManager!");
            return false;
        }
        //如果仅仅是用来判断网络连接
        //则可以使用 cm.getActiveNetworkInfo().isAvailable();
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null && networkInfos.length > 0) {
            for (int i = 0; i < networkInfos.length; i++) {
                SGLog.d("SGNetwork", i + "===状态===" + networkInfos[i].getState());
                SGLog.d("SGNetwork", i + "===类型===" + networkInfos[i].getTypeName());
                //判断当前网络状态是否为连接状态
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        SGLog.d("SGNetwork", "no available network!");
        return false;
    }

    public static String getMetaData(Context context, String MetaName) {
        return DeviceUtil.getAppMetaData(context, MetaName);
    }


	// Scene中显示广告
	public static void showAdsWithScene(String adsSenceName) {
        // Shows the ad for a configured scene name; its results come back through mSGAdsCallback.
        SGDebug.print_i("**** showAdsWithScene *** " + adsSenceName);
		AdsProxy.getInstance().showWithScene(adsSenceName, mSGAdsCallback);
	}

	// Scene中显示广告  banner
	public static void showAdsWithScene(String adsSenceName, int x, int y, int width, int height) {
        // Banner overload: the position and size are passed on unchanged to the ad proxy, and
        // results use the same shared callback.
        SGDebug.print_i("**** showAdsWithScene *** " + adsSenceName);
		SGDebug.print_i("**** showAdsWithScene *** " + "x = " + x + "\t" + "y = " + y + "\t" + "with = " + width + "\t"
				+ "height = " + height);
		AdsProxy.getInstance().showWithScene(adsSenceName, x, y, width, height, mSGAdsCallback);
	}

	// Scene中点击广告
	public static void clickAdsWithScene(String adsSenceName){
        // Passes a click for the scene's ad to the ad proxy; no result is sent to the game.
        SGDebug.print_i("**** clickAdsWithScene *** " + adsSenceName);
        AdsProxy.getInstance().clickAd(adsSenceName);
    }
	// Scene中隐藏广告
	public static void hideWithScene(String adsSenceName){
        // Hides the scene's ad; no result is sent back to the game.
        SGDebug.print_i("**** hideWithScene *** " + adsSenceName);
        AdsProxy.getInstance().hideWithScene(adsSenceName);
    }

    public static void sendCocosAdsCallback(final String func) {

        // The call is moved to the GL thread because the JavaScript engine has to be driven from
        // that thread. The cast needs the init Activity to be a Cocos2dxActivity.
        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) mActivity;

        cocosActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(func+ "()");
                SGDebug.print_i("Android回调cocos方法: " + func);
            }
        });
    }
	//带参数回调cocos方法
	public static void sendCocosAdsCallback(final String func, final String content) {

		// Same thread rule as the no-argument overload.
		Cocos2dxActivity cocosActivity = (Cocos2dxActivity) mActivity;

		cocosActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {

				// The content is pasted in as raw JavaScript text, not quoted. A JSON string such
				// as {"msg":"cancel"} with func "qqCallFail" becomes qqCallFail({"msg":"cancel"}),
				// so the function receives an object literal.
				Cocos2dxJavascriptJavaBridge.evalString(String.format(func+"(%s)", content));
			}
		});
	}

    /**
     * Reports whether the ad proxy has an ad loaded for the scene; the answer comes straight from
     * the proxy and is only logged here.
     */
    public static boolean isAdsReady(String adsSenceName) {
        boolean isReady = AdsProxy.getInstance().isReady(adsSenceName);

        SGDebug.v("**** isAdsReady sceneName*** " + adsSenceName);
        SGDebug.v("**** isAdsReady isReady*** " + isReady);
        return isReady;
    }

    /**
     * 功能描述：获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Activity context) {
        // A null version name from the utility becomes "", so the caller always gets a string.
        String versionName = AppInfoUtil.getVersionName(context);
        if (versionName == null) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * 功能描述：获取该广告是否可以拉取
     *
     * @return
     */
    public static int getAdsServerConfig() {
        // Returns 0 before init has created the config; otherwise whatever the config holds.
        int adsStatus = 0;
        if (mVoCpServerConfig != null) {
            adsStatus = mVoCpServerConfig.getAds();
        }
        SGDebug.v("**** getAdsServerConfig status*** " + adsStatus);
        return adsStatus;
    }

    /**
     * 功能描述：获取友盟渠道号
     *
     * @return
     */
    public static String getUmentChannel() {
        // Reads the channel id with the stored Activity; the exit and isShowGZH decisions use the
        // same value.
        String umengChannel = DeviceUtil.getUmengChannel(mActivity);
        return umengChannel;
    }

    /**
     * 功能描述：调取公众号
     *
     * @return
     */
    public static boolean isShowGZH() {
        // Starts from the server flag, false before init, and is then forced to false for a fixed
        // list of eleven channel ids.
        boolean isShowGZH = false;
        if (mVoCpServerConfig != null) {
            isShowGZH = mVoCpServerConfig.isShowGZH();
        }

        //特殊处理渠道
        String umengChannel = DeviceUtil.getUmengChannel(mActivity);
		// Any listed channel overrides the server setting; channels not listed keep the config
		// value.
		if ("oppo".equals(umengChannel) || "vivo".equals(umengChannel)
				|| "huawei".equals(umengChannel)
				|| "uc".equals(umengChannel)
				|| "wdj".equals(umengChannel)
				|| "youku".equals(umengChannel)
				|| "jidi".equals(umengChannel)
				|| "mm".equals(umengChannel)
				|| "anime".equals(umengChannel)
				|| "woshop".equals(umengChannel)
				|| "egame".equals(umengChannel)) {
			isShowGZH = false;
		}
		SGDebug.i("isShowGZH() = " + isShowGZH);
		return isShowGZH;
	}

	/**
	 * 是否是刘海屏
	 *
	 * @return
	 */
	public static boolean hasNotchInScreen() {
		// Nothing in this class assigns isNotchScreen, so this returns whatever value the field
		// holds.
		SGDebug.print_d("hasNotchInScreen = " + isNotchScreen);
		return isNotchScreen;
	}

	/**
	 * 显示原生广告
	 *
	 * @param nativeAdsKey 配置的nativesence
	 */
	public static void showNativeAds(String nativeAdsKey) {
		// The listener passed here ignores the JSON it receives, so the game gets no result for
		// native ads.
		SGDebug.print_d("showNativeAds sceneName=" + nativeAdsKey);
		AdsProxy.getInstance().showNativeAds(nativeAdsKey, new ISGNativeAdsListener() {
			@Override
			public void onCallback(String json) {
			}
		});
	}

	/**
	 * 原生广告曝光上报
	 */
	public static void onNativeAdsExposure() {
		// Both reporting calls take no scene and pass straight to the ad proxy.
		SGDebug.print_d("onNativeAdsExposure");
		AdsProxy.getInstance().onNativeAdsExposure();
	}

	/**
	 * 原生广告点击上报
	 */
	public static void onNativeAdsClick() {
		SGDebug.print_d("onNativeAdsClick");
		AdsProxy.getInstance().onNativeAdsClick();
	}

    /**
     * 功能描述：开启小程序
     *
     * @return
     */
    public static boolean isShowWXApplet() {
        // False before init, otherwise the config's applet flag; no channel override here, unlike
        // isShowGZH.
        boolean isShowWXApplet = false;
		if (mVoCpServerConfig != null) {
			isShowWXApplet = mVoCpServerConfig.isShowWXApplet();
		}
		SGDebug.i("isShowWXApplet() = " + isShowWXApplet);
		return isShowWXApplet;
	}
    /**
     * 功能描述 推送广告
     */

    public static boolean isShowPushVideo() {
        // False before init; otherwise the config's push-video flag, logged twice.
        boolean isShow = false;
		if (mVoCpServerConfig != null) {
			isShow = mVoCpServerConfig.isPushVideo();
		}
		SGDebug.i("isPushVideo() = " + isShow);
		Log.d("CocosActivity", "---------------------isShow: " + isShow);
		return isShow;
	}

    /**
     * 统计游戏自定义数据
     * @param eventId 事件名称或事件Id
     */
    public static void umengEvent(String eventId) {
        // Sends the event to Umeng with the application context; it needs init to have stored the
        // Activity.
        SGDebug.d("cocos upload game self-defining event data : " + "umengEvent: " + eventId);
        MobclickAgent.onEvent(mActivity.getApplicationContext(), eventId);
    }

	public static void copy2Clipboard(String account) {
		ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Concatenating with "" turns a null account into the text "null" instead of failing.
		ClipData clipData = ClipData.newPlainText("sgmouse", account + "");//android minSDK version >= 11
		clipboard.setPrimaryClip(clipData);
	}

	public static void jumpwxApplet(String userName, String path) {
	}
	/**
	 * Both of these accept their arguments and do nothing.
	 */
	public static void showVideoSuccessReport(String adId) {
	}

	/**
	 * Returns JSON with device_id and mac from Umeng's DeviceConfig. A null context gives "{}",
	 * and if a put throws, the fields added before it remain in the output.
	 */
	public static String getTestDeviceInfo(Context context) {
		JSONObject deviceInfo = new JSONObject();
		try {
			if (context != null) {
				deviceInfo.put("device_id", DeviceConfig.getDeviceIdForGeneral(context));
				deviceInfo.put("mac", DeviceConfig.getMac(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceInfo.toString();
	}
	/**
	 * This overload uses DeviceUtil with the given context; the no-argument one uses DeviceUtils
	 * with the init Activity.
	 */
	public static String getDeviceId(Context context) {
		return DeviceUtil.getDeviceId(context);
	}

	public static String getDeviceId() {
		// Before init there is no Activity, so null is returned instead of an id.
		if (mActivity != null) {
			String deviceId = DeviceUtils.getDeviceId(mActivity);
			return deviceId;
		}
		return null;
	}
	public static void openVibration() {
		if (mActivity != null) {
			Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Vibrates once for 500 milliseconds; with no Activity or no vibrator service it
				// does nothing.
				vibrator.vibrate(500);
			}

		}
	}
	public static String guestLogin(){
		// Always returns an empty string.
		return "";

	}
	public static boolean click(String pluginClickUrl) {
		// Always returns false, whatever URL is passed.
		return false;
	}

	public static String getPushVideoADConfig() {
		// Always returns an empty string.
		return "";
	}
}
