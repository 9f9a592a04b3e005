package org.cocos2dx.javascript;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tallanex.pinball.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.cocos2dx.javascript.constant.SGConstants;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat app as the WeChat SDK finds it on the device: its signed package, its token provider and its answers. */
final class WeChatApp {

    private WeChatApp() {
    }

    /** Installs WeChat, signed with the certificate that the SDK checks, with the provider that gives the SDK its token. */
    static void install() throws Exception {
        // The SDK's own expected signature is read by reflection, so the installed package passes
        // its check. A renamed field breaks install.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The SDK's token query goes to this authority.
        Robolectric.setupContentProvider(TokenProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** What the SDK's sendReq handed to WeChat last (the request's bundle), or null when nothing was sent. */
    static Bundle lastSent() {
        // Takes the intent, so each started request is returned once.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (sent == null) {
            return null;
        }
        // A start of any other component, or one for another app id, fails here instead of being
        // returned.
        assertEquals(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME, sent.getComponent().getClassName());
        assertEquals("weixin://sendreq?appid=" + SGConstants.WX_APP_ID, sent.getStringExtra(ConstantsAPI.CONTENT));
        return sent.getExtras();
    }

    /** WeChat's answer, sent with the SDK's own channel from WeChat's package into the app's entry screen. */
    static WXEntryActivity answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + SGConstants.WX_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The message token marks the bundle as WeChat's answer.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Only the package name changes, so the answer goes out as from WeChat while all else uses
        // the app.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
        MMessageActV2.send(weChat, args);
        Intent entry = shadowOf(app).getNextStartedActivity();
        // setup runs onCreate, where the entry screen handles the answer.
        return Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
    }

    /** WeChat's token provider: a token for the app id asked. */
    public static class TokenProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor token = new MatrixCursor(new String[]{"token"});
            // Answers every query with one row, "token-" and the first selection argument; a query
            // without selection arguments throws.
            token.addRow(new Object[]{"token-" + selectionArgs[0]});
            return token;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
