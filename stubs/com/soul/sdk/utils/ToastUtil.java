// Stand-in for the channel framework's toast helper (com.soul.sdk), which is not served by any registry.
// It shows a real Toast on the context that the framework last saw.
package com.soul.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        if (sContext != null) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
