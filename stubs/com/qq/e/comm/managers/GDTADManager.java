// Stand-in for the GDT ad SDK's manager (com.qq.e), which is not served by any registry. It keeps the
// app id that the SDK was initialised with.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();
    private String mAppId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        mAppId = appId;
        return appId != null;
    }
}
