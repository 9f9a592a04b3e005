// Stand-in for the Kuaishou ad SDK's entry point (com.kwad.sdk), which is not served by any registry.
// init takes the app id; from then on getAdManager hands out the request manager.
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {

    private static IAdRequestManager sAdManager;

    /**
     * Unlike the Kuaishou SDK, this ignores appId.
     */
    public static synchronized void init(Context context, String appId) {
        if (sAdManager == null) {
            sAdManager = new AdRequestManager(context);
        }
    }

    /** The request manager, or null before init. */
    public static IAdRequestManager getAdManager() {
        return sAdManager;
    }
}
