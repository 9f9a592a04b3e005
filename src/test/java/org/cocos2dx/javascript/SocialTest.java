/*
 * Robolectric tests that drive the game's WeChat and QQ login and share calls through SoulSdk and
 * check what each call hands to the other app and which scripts reach the engine. WeChatApp stands
 * in for WeChat: an installed package, a token provider and answers routed into WXEntryActivity.
 * QQ is only a package that qqInstalled adds, and its answers come back through
 * ShadowActivity.receiveResult. Each test first calls TestSupport.launchGame, which clears the
 * log, so TestSupport.scripts sees only that test's scripts.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tallanex.pinball.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    /**
     * Until this runs, the QQ tests expect that no login or share activity starts.
     */
    private static void qqInstalled(Activity activity) {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    /**
     * Each call overwrites the same shot.png in the files directory with a 400x300 PNG and returns
     * its absolute path.
     */
    private static String image(Activity activity) throws Exception {
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void wxLoginWithoutWeChatFailsAndWithItSendsTheAuthRequest() throws Exception {
        TestSupport.launchGame();
        // WeChat is not installed yet, so the call ends with a toast and exactly one failure
        // script whose code is the string "-1".
        SoulSdk.wxLogin();
        assertEquals("请先安装微信，再尝试登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("weChatFailCall({\"code\":\"-1\",\"msg\":\"wxApp is not installed\"})"), TestSupport.scripts());

        WeChatApp.install();
        SoulSdk.wxLogin();
        // Posted work runs before lastSent reads the started activity.
        TestSupport.idle();
        SendAuth.Req req = new SendAuth.Req(WeChatApp.lastSent());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wxAuth", req.state);
        assertTrue(SoulSdk.isJumpToWXActivity);
    }

    @Test
    public void weChatAnswersReachTheScriptsAndCloseTheEntryScreen() throws Exception {
        TestSupport.launchGame();
        WeChatApp.install();
        String[] expected = {"weChatCall({\"code\":\"c0de\"})", "weChatFailCall({\"code\":-4,\"msg\":\"denied\"})",
                "weChatFailCall({\"code\":-2,\"msg\":\"denied\"})", "weChatFailCall({\"code\":-5,\"msg\":\"denied\"})",
                "weChatShareCall({\"code\":0,\"msg\":\"denied\"})"};
        // There are six answers but only five expected scripts. Indexes 0 to 3 are auth answers: 0
        // gives weChatCall with the code, and -4, -2 and -5 give weChatFailCall with a numeric
        // code. Indexes 4 and 5 are share answers: 0 gives weChatShareCall, and -2 gives no
        // script, only the "取消分享" toast that is checked last.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, -5, 0, -2};
        for (int i = 0; i < codes.length; i++) {
            BaseResp resp;
            if (i < 4) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = "c0de";
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = codes[i];
            resp.errStr = "denied";
            // The flag is set again before every answer, so assertFalse shows that each answer
            // clears it.
            SoulSdk.isJumpToWXActivity = true;
            WXEntryActivity entry = WeChatApp.answer(resp);
            assertFalse(SoulSdk.isJumpToWXActivity);
            assertTrue(entry.isFinishing());
        }
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(expected), TestSupport.scripts());
    }

    @Test
    public void weChatSharesBuildTheirRequestsAndSkipWhatIsMissing() throws Exception {
        LaunchActivity game = TestSupport.launchGame();
        WeChatApp.install();
        SoulSdk.shareImageByWeChat("no/such.png", 0);
        SoulSdk.shareImageByWeChat2("/no/such.png", 0);
        SoulSdk.shareMessageByWeChat("", 0);
        // A relative path, a missing absolute file and empty text each send nothing to WeChat.
        assertNull(WeChatApp.lastSent());

        SoulSdk.shareImageByWeChat2(image(game), 0);
        // lastSent takes the next started activity, so each request must be read right after its
        // own share call.
        SendMessageToWX.Req image = new SendMessageToWX.Req(WeChatApp.lastSent());
        SoulSdk.shareMessageByWeChat("come and play", 1);
        SendMessageToWX.Req text = new SendMessageToWX.Req(WeChatApp.lastSent());
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
        assertTrue(image.transaction.startsWith("img"));
        Bitmap thumb = BitmapFactory.decodeByteArray(image.message.thumbData, 0, image.message.thumbData.length);
        // The 400x300 source is expected to arrive as a 200x200 thumbnail.
        assertEquals(200, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        // Scene 0 was expected to map to WXSceneSession and scene 1 to WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("come and play", ((WXTextObject) text.message.mediaObject).text);
    }

    @Test
    public void qqLoginNeedsQqAndReportsItsAnswers() {
        LaunchActivity game = TestSupport.launchGame();
        SoulSdk.qqLogin();
        // No login activity starts without QQ, yet the first expected script reports code -6.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        qqInstalled(game);
        // The three answers are a cancel with no data, which gives a script without a code; an
        // error with code -1 and "busy"; and a response whose JSON reaches qqCall unchanged.
        Intent[] answers = {null, new Intent().putExtra(Tencent.KEY_ERROR_CODE, -1).putExtra(Tencent.KEY_ERROR_MSG, "busy"),
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"t0k\",\"expires_in\":7776000}")};
        for (Intent answer : answers) {
            SoulSdk.qqLogin();
            ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
            // 11101 is the request code expected for every QQ login.
            assertEquals(11101, login.requestCode);
            shadowOf(game).receiveResult(login.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        }
        // The session is kept: no new login starts.
        SoulSdk.qqLogin();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("qqCallFail({\"code\":-6,\"msg\":\"QQ is not installed\"})",
                "qqCallFail({\"msg\":\"cancel\"})", "qqCallFail({\"code\":-1,\"msg\":\"busy\"})",
                "qqCall({\"access_token\":\"t0k\",\"expires_in\":7776000})"), TestSupport.scripts());
    }

    @Test
    public void qqShareSendsAReadableImageAndReportsCompletion() throws Exception {
        LaunchActivity game = TestSupport.launchGame();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoulSdk.shareImageByQQ2(image(game));
        // QQ is not installed yet, so nothing starts, and the list checked at the end shows this
        // call gives no script either.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        qqInstalled(game);
        SoulSdk.shareImageByQQ("no/such.png");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // A file that can't be read leaves no copy behind, so a later file of that name shares.
        SoulSdk.shareImageByQQ2(game.getFilesDir() + "/gone/shot.png");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        SoulSdk.shareImageByQQ2(image(game));
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        // 10103 is the request code expected for the QQ share, unlike 11101 for login.
        assertEquals(10103, share.requestCode);
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0}"));
        // The earlier shares that failed added no scripts, so the single completion is all that
        // reaches the engine.
        assertEquals(Arrays.asList("qqShareCall({\"ret\":0})"), TestSupport.scripts());
    }
}
