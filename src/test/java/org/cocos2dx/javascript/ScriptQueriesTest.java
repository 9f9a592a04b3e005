/*
 * Exercises the static queries and actions that SoulSdk offers the game's scripts, each on a game
 * started through TestSupport.launchGame. The query test reads values that come from the manifest
 * meta-data and the server config. The device-id test changes the permission and the sources one
 * at a time, clearing sg_device_identifier between cases because that preference keeps the last
 * answer. The action test checks the clipboard, vibration, logging, the settings dialog and
 * network state through Robolectric shadows, and the last two tests check which script calls the
 * engine receives.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.constant.SGConstants;
import org.cocos2dx.javascript.utils.DeviceUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScriptQueriesTest {

    @Test
    public void queriesAnswerFromTheManifestAndTheServerConfig() throws Exception {
        LaunchActivity game = TestSupport.launchGame();
        // The version name and the two Umeng values are read from the manifest exactly as written
        // there.
        assertEquals("1.0", SoulSdk.getVersionName(game));
        assertEquals("YOUR_UMENG_CHANNEL", SoulSdk.getUmentChannel());
        assertEquals("YOUR_UMENG_APPKEY", SoulSdk.getMetaData(game, "UMENG_APPKEY"));
        // All three show flags are true on the default channel.
        assertTrue(SoulSdk.isShowGZH());
        assertTrue(SoulSdk.isShowWXApplet());
        assertTrue(SoulSdk.isShowPushVideo());
        assertFalse(SoulSdk.hasNotchInScreen());
        // A code with no message of its own, such as NETWORK_TYPE_CURRENT_FILTER, gets the generic
        // unknown-error text.
        assertEquals("连接上移动网络", SGConstants.getMessage(SGConstants.NETWORK_TYPE_MOBILE));
        assertEquals("未知错误", SGConstants.getMessage(SGConstants.NETWORK_TYPE_CURRENT_FILTER));

        // The Secure ANDROID_ID set here is what getDeviceId returns, and getTestDeviceInfo's JSON
        // carries it as device_id next to a mac key.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", SoulSdk.getDeviceId(game));
        JSONObject info = new JSONObject(SoulSdk.getTestDeviceInfo(game));
        assertEquals("a1b2c3", info.getString("device_id"));
        assertTrue(info.has("mac"));

        // Listed channels never show the official account, whatever the server says.
        TestSupport.setChannel("vivo");
        assertFalse(SoulSdk.isShowGZH());
    }

    @Test
    public void deviceIdTakesTheFirstSourceThatAnswersAndKeepsIt() {
        LaunchActivity game = TestSupport.launchGame();
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "android-id");
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        // Without the phone permission the IMEI and serial are skipped.
        assertEquals("android-id", SoulSdk.getDeviceId());

        // The kept answer lives in sg_device_identifier, so clearing it forces the next call to
        // look at the sources again.
        game.getSharedPreferences("sg_device_identifier", 0).edit().clear().commit();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", DeviceUtils.getDeviceId(game));
        // With both the Android id and the IMEI removed, the IMEI still comes back, because the
        // kept answer is returned without asking the sources.
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, null);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei(null);
        assertEquals("860000000000001", DeviceUtils.getDeviceId(game));

        // With no IMEI the serial comes next; with neither permission nor sources, a stored UUID.
        game.getSharedPreferences("sg_device_identifier", 0).edit().clear().commit();
        // With the phone permission held but no IMEI, the serial answers.
        assertEquals(android.os.Build.getSerial(), DeviceUtils.getDeviceId(game));
        // A phone that keeps the IMEI for privileged apps answers with the next source too.
        game.getSharedPreferences("sg_device_identifier", 0).edit().clear().commit();
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        // With setReadPhoneStatePermission(false), the shadow TelephonyManager refuses the IMEI
        // read even though the app holds the permission, so the serial answers.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals(android.os.Build.getSerial(), DeviceUtils.getDeviceId(game));
        game.getSharedPreferences("sg_device_identifier", 0).edit().clear().commit();
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission denied and no Android id, a random UUID string (36 characters with
        // hyphens) is made and saved under uuid in sg_uuid.
        String uuid = DeviceUtils.getDeviceId(game);
        assertEquals(36, uuid.length());
        assertEquals(uuid, game.getSharedPreferences("sg_uuid", 0).getString("uuid", null));
    }

    @Test
    public void actionsReachTheDevice() {
        LaunchActivity game = TestSupport.launchGame();
        // Robolectric's default network state counts as connected.
        assertTrue(SoulSdk.jsisNetworkConnected());
        SoulSdk.copy2Clipboard("id-42");
        assertEquals("id-42", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        SoulSdk.openVibration();
        // openVibration vibrates for 500 ms.
        assertEquals(500, shadowOf((android.os.Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        SoulSdk.umengEvent("level_up");
        SoulSdk.moreGame(game);
        SoulSdk.pauseGame(game);
        TestSupport.idle();
        // The first MobclickAgent entry is the level_up event, logged after the looper was idled.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("onEvent level_up"));
        assertTrue(ShadowLog.getLogsForTag("SGDebug").stream().anyMatch(item -> item.msg.startsWith("moreGame")));

        SoulSdk.openNetSettings(game);
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's negative button is the one that opens the system settings screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both set to disconnected, so no connected network is left and
        // jsisNetworkConnected turns false.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(SoulSdk.jsisNetworkConnected());
    }

    @Test
    public void callbacksReachTheEngineOnItsThreadOnly() {
        TestSupport.launchGame();
        SoulSdk.sendCocosAdsCallback("pause");
        SoulSdk.sendCocosAdsCallback("adCall", "{\"a\":1}");
        // Nothing is logged under the Cocos2dx bridge tag. TestSupport records each script as the
        // callback name followed by its argument in parentheses, with empty parentheses when there
        // is no argument.
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());
        assertEquals(java.util.Arrays.asList("pause()", "adCall({\"a\":1})"), TestSupport.scripts());
    }

    @Test
    public void aSceneWithNoPluginAnswersWithALoadingError() {
        TestSupport.launchGame();
        // An unknown scene is not ready and produces exactly one adLoadingErrorCall script, whose
        // JSON starts with the scene name under senceName.
        SoulSdk.showAdsWithScene("no_such_scene");
        assertFalse(SoulSdk.isAdsReady("no_such_scene"));
        assertEquals(1, TestSupport.scripts().size());
        assertTrue(TestSupport.scripts().get(0).startsWith("adLoadingErrorCall({\"senceName\":\"no_such_scene\""));
    }
}
