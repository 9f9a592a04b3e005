// Stand-in for the channel side of the framework's user proxy (com.soul.sdk), which is not served by any
// registry. This channel has no exit dialog of its own (isExit "false") and no more-games page (it logs).
package com.soul.sdk.plugin.user;

import android.app.Activity;

import com.soul.sdk.utils.SGDebug;

import java.util.HashMap;
import java.util.Map;

public class UserProxy {

    private static final UserProxy INSTANCE = new UserProxy();

    public static UserProxy getInstance() {
        return INSTANCE;
    }

    public void exit(Activity activity, Object params, IExitListener listener) {
        Map<String, String> result = new HashMap<>();
        result.put("isExit", "false");
        listener.onExit(result);
    }

    public void moreGame(Activity activity) {
        SGDebug.d("moreGame: this channel has no more-games page");
    }
}
