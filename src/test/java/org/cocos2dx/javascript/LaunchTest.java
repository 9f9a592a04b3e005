/*
 * Covers the choices LogoActivity makes at start-up and the setup LaunchActivity performs.
 * answer() gives one result to every permission in LogoActivity's latest request, granting them in
 * the shadow application first when the result is granted, so the callback sees matching state.
 * The tests follow where LogoActivity goes next: the game on first play, the configured splash on
 * later plays, the app settings after a refusal, or nowhere for a second launcher screen on the
 * tencent channel. The last test checks that LaunchActivity fills the SDK fields and logs each
 * lifecycle step it forwards.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.soulgame.sgsdkproject.sgtool.SharedPreferencesUtil;
import com.tencent.GdtSplashActivity;

import org.cocos2dx.javascript.constant.SGConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.ggs.proxy.SGAdsProxy;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static ShadowActivity.PermissionsRequest answer(Activity logo, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(logo.getApplication()).grantPermissions(request.requestedPermissions);
        }
        logo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    @Test
    public void allowedPermissionsLeadToTheGameOnFirstPlayAndToTheSplashLater() throws Exception {
        ShadowLog.clear();
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // LogoActivity asks with request code 10000, and that same code comes back with the
        // settings intent after a refusal.
        assertEquals(10000, answer(logo, PackageManager.PERMISSION_GRANTED).requestCode);
        assertEquals(LaunchActivity.class.getName(), TestSupport.nextStarted(logo).getComponent().getClassName());
        assertTrue(logo.isFinishing());
        // The first play clears first_play_game; the default of true passed here makes a missing
        // key fail the check as well.
        assertFalse(SharedPreferencesUtil.getBoolean(logo, "sg_game_config", "first_play_game", true));
        // The log was cleared at the start, so any UMConfigure entry comes from this launch.
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());

        // Later plays go to the configured splash, or to the game when none is configured.
        Activity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertEquals(GdtSplashActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
        // Removing the splash entry from the shared ads config sends LogoActivity straight to the
        // game; the entry is put back in finally so other tests still find it.
        Object splash = SGAdsProxy.getInstance().getConfig().remove("splash");
        try {
            Activity noSplash = Robolectric.buildActivity(LogoActivity.class).setup().get();
            assertEquals(LaunchActivity.class.getName(), TestSupport.nextStarted(noSplash).getComponent().getClassName());
        } finally {
            SGAdsProxy.getInstance().getConfig().put("splash", splash);
        }
    }

    @Test
    public void aSecondLauncherScreenOnTheTencentChannelHandsOnItsIntentAndFinishes() {
        // On the tencent channel, a second LogoActivity built while the first one is alive
        // finishes at once and asks for no permissions.
        TestSupport.setChannel("tencent");
        Robolectric.buildActivity(LogoActivity.class).setup();
        Activity second = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettingsAndAskAgainOnReturn() {
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Denying every permission shows a toast and opens this app's details page in settings for
        // a result.
        answer(logo, PackageManager.PERMISSION_DENIED);
        assertEquals("请开启权限，重新进入游戏！", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(logo).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(10000, settings.requestCode);

        // The started-activity queue is cleared before simulating the return from settings.
        shadowOf(logo).clearNextStartedActivities();
        // Only READ_PHONE_STATE is granted while the user is away. The new request then leaves out
        // the phone permission and still asks for fine location, which shows that only missing
        // permissions are asked for.
        shadowOf(logo.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Coming back from settings asks again even when the result is RESULT_CANCELED.
        shadowOf(logo).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        assertFalse(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.READ_PHONE_STATE));
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void gameActivitySetsUpTheSdksAndForwardsItsLifecycle() {
        ShadowLog.clear();
        // Setting up LaunchActivity fills SGConstants.wxApi and SoulSdk.mTencent, and
        // getAdsServerConfig reads 1 afterwards.
        ActivityController<LaunchActivity> game = Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNotNull(SGConstants.wxApi);
        assertNotNull(SoulSdk.mTencent);
        assertEquals(1, SoulSdk.getAdsServerConfig());
        // Walks pause, stop, restart, start, resume and a new intent once; each forwarded step is
        // then found by its exact SGLog message.
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        for (String step : new String[]{"SoulSdk->onPause", "SoulSdk->onStop", "SoulSdk->onResume", "SoulSdk->onNewIntent"}) {
            assertTrue(step, ShadowLog.getLogsForTag("SGLog").stream().anyMatch(item -> item.msg.equals(step)));
        }
        // Two onResume entries under SGAgent: one from setup and one from the resume in the walk.
        assertEquals(2, ShadowLog.getLogsForTag("SGAgent").stream().filter(item -> item.msg.startsWith("onResume")).count());
    }
}
