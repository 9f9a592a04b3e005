// Stand-in for Umeng's configuration entry (com.umeng), an analytics service that is not served by any
// registry. init reads the appkey and the channel from the manifest's meta-data, as the real one does.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.soulgame.sgsdkproject.sgtool.DeviceUtil;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean sLog;
    private static boolean sProcessEvent;

    public static void setLogEnabled(boolean enabled) {
        sLog = enabled;
    }

    public static void setProcessEvent(boolean processEvent) {
        sProcessEvent = processEvent;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        // Only reads and logs these; Umeng's init also starts its SDK.
        String appKey = DeviceUtil.getAppMetaData(context, "UMENG_APPKEY");
        String channel = DeviceUtil.getAppMetaData(context, "UMENG_CHANNEL");
        if (sLog) {
            Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                    + " secret=" + (pushSecret != null) + " processEvent=" + sProcessEvent);
        }
    }
}
