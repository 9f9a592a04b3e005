// Stand-in for the Mintegral ad SDK's entry point (com.mintegral.msdk), which is not served by any
// registry. It keeps the app id that the SDK was initialised with.
package com.mintegral.msdk;

import android.content.Context;

public class MIntegralSDK {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
