// Stand-in for the maker's app-info helper (com.soulgame.sgsdkproject), which is not served by any registry.
package com.soulgame.sgsdkproject.sgtool;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
