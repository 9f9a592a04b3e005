/*
 * Checks how the game screen exits. The back key and SoulSdk.gameExit both show the game's exit
 * dialog, whose cancel button closes it and leaves the game running, while its show button ends
 * the game. A second test checks, channel by channel, whether the channel's exit callback message
 * is logged under SGDebug before the dialog shows.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;

import com.tencent.activitys.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Finds a dialog button by resource name, resolving the id through the dialog's own context.
     */
    private static Button button(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void backKeyShowsTheGamesDialogAndItsButtonsEndOrStay() throws Exception {
        final LaunchActivity game = TestSupport.launchGame();
        TestSupport.setChannel("taptap");
        // onKeyDown returns false for the back key, yet the dialog still opens once the looper is
        // idled.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit ad (scene tuichuyouxi, the GDT interstitial) opens with the dialog.
        assertEquals(InterstitialActivity.class.getName(), TestSupport.nextStarted(game).getComponent().getClassName());

        // Cancel must only close the dialog; the game activity keeps running.
        button(dialog, "btn_cancel").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        SoulSdk.gameExit();
        TestSupport.idle();
        final Dialog again = ShadowDialog.getLatestDialog();
        // Pressing show must make TestSupport.exits report true, and the game must then be
        // finishing.
        assertTrue(TestSupport.exits(() -> button(again, "btn_show").performClick()));
        assertTrue(game.isFinishing());
    }

    /**
     * Launches the game on the given channel and triggers the exit. It asserts that the dialog
     * shows either way, then reports whether the channel callback message was logged.
     */
    private static boolean channelAsked(String channel) {
        TestSupport.launchGame();
        TestSupport.setChannel(channel);
        SoulSdk.gameExit();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowLog.getLogsForTag("SGDebug").stream().anyMatch(item -> item.msg.equals("退出回调到游戏端"));
    }

    @Test
    public void onlyChannelsOtherThanTaptapAndSoulgameAskTheChannelFirst() {
        // soulgame does not log the channel callback, while oppo logs it and still ends on the
        // game's dialog.
        assertFalse(channelAsked("soulgame"));
        // The channel stand-in has no exit dialog of its own ("isExit" false): the game's dialog shows.
        assertTrue(channelAsked("oppo"));
    }
}
