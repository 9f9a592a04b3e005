// Stand-in for Umeng's analytics agent (com.umeng), an analytics service that is not served by any
// registry. Each event is recorded in the log under the tag MobclickAgent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    private static PageMode sPageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        // Nothing is sent, unlike Umeng, which uploads the event.
        Log.i("MobclickAgent", "onEvent " + eventId + " (" + context.getPackageName() + ", pages " + sPageMode + ")");
    }
}
