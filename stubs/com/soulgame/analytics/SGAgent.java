// Stand-in for the maker's analytics agent (com.soulgame.analytics), an analytics service that is not
// served by any registry. It records each call in the log.
package com.soulgame.analytics;

import android.app.Activity;

import com.soulgame.sgsdkproject.sgtool.SGLog;

public class SGAgent {

    private static final String TAG = "SGAgent";

    public static void setDebugMode(boolean debug) {
        SGLog.setDebugMode(debug);
    }

    public static void initSdk(Activity activity, boolean isSplash) {
        SGLog.i(TAG, "initSdk " + activity.getClass().getSimpleName() + " splash=" + isSplash);
    }

    public static void onResume(Activity activity) {
        SGLog.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        SGLog.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void exitSdk() {
        SGLog.i(TAG, "exitSdk");
    }
}
