// Stand-in for the channel framework's array helper (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.utils;

public class Arrays {

    public static boolean contain(String[] arr, String s) {
        if (arr == null) {
            return false;
        }
        for (String item : arr) {
            if (item == null ? s == null : item.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
