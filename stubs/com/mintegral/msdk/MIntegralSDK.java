// Stand-in for the Mintegral ad SDK's entry point (com.mintegral.msdk), which is not served by any
// registry. Its init records the app id in the log; nothing here needs the network.
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

public class MIntegralSDK {

    public static void init(Context context, String appId) {
        Log.i("MIntegralSDK", "initialised for app id " + appId + " in " + context.getPackageName());
    }
}
