// Stand-in for the channel framework's debug log (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.utils;

import android.util.Log;

public class SGDebug {

    private static final String TAG = "SGDebug";
    private static final boolean DEBUG = true;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void print_d(String msg) {
        d(msg);
    }

    public static void print_i(String msg) {
        i(msg);
    }

    public static void print_v(String msg) {
        v(msg);
    }

    public static void print_i(Object who, String msg) {
        Log.i(tag(who), String.valueOf(msg));
    }

    public static void print_v(Object who, String msg) {
        Log.v(tag(who), String.valueOf(msg));
    }

    public static void print_w(Object who, String msg) {
        Log.w(tag(who), String.valueOf(msg));
    }

    private static String tag(Object who) {
        String name = who == null ? TAG : who.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
