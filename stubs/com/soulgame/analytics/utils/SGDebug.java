// Stand-in for the maker's analytics debug log (com.soulgame.analytics), which is not served by any registry.
package com.soulgame.analytics.utils;

import android.util.Log;

public class SGDebug {

    public static void print_w(Object who, String msg) {
        Log.w(who.getClass().getSimpleName(), msg);
    }

    public static void print_d(Object who, String msg) {
        Log.d(who.getClass().getSimpleName(), msg);
    }
}
