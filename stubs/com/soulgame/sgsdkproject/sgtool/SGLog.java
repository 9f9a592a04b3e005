// Stand-in for the maker's log helper (com.soulgame.sgsdkproject), which is not served by any registry.
// Debug and info lines show in debug mode only; errors always show.
package com.soulgame.sgsdkproject.sgtool;

import android.util.Log;

public class SGLog {

    private static final String TAG = "SGLog";
    private static boolean sDebug = true;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
