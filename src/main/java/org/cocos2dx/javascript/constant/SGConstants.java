/*
 * Shared constants: network type codes with a lookup of display messages, plus the WeChat app ID
 * and the WeChat API instance that LaunchActivity stores at startup.
 */
package org.cocos2dx.javascript.constant;

import android.annotation.SuppressLint;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

/**
 * 常量
 */

public class SGConstants {
    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_MOBILE = 100;
    public static final int NETWORK_TYPE_WIFI = 101;
    public static final int NETWORK_TYPE_DEFAULT = -2;
    /**
     * Mutable filter that starts at NETWORK_TYPE_DEFAULT (-2), a code with no message in the map.
     */
    public static int NETWORK_TYPE_CURRENT_FILTER = NETWORK_TYPE_DEFAULT;//过滤网络类型

    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, String> CODE_MSG_MAP = new HashMap<>();

    static {
        CODE_MSG_MAP.put(NETWORK_TYPE_MOBILE, "连接上移动网络");
        CODE_MSG_MAP.put(NETWORK_TYPE_WIFI, "连接上WIFI");
        CODE_MSG_MAP.put(NETWORK_TYPE_NONE, "断开网络连接");
    }

    public static final String getMessage(int code) {
        String msg = CODE_MSG_MAP.get(code);
        // Any unmapped code gets the fallback text; for example, getMessage(-2) returns it because
        // NETWORK_TYPE_DEFAULT is never put in the map.
        return msg == null ? "未知错误" : msg;
    }

    /**
     * 微信appId
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信API实例
     */
    public static IWXAPI wxApi;
}
