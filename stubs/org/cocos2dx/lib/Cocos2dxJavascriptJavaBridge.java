// Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib), which is not served by any registry.
// A script handed to the engine is logged under the tag Cocos2dxJavascriptJavaBridge.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        // Only logged, unlike Cocos2d-x, which runs the script.
        Log.i(TAG, script);
        return 0;
    }
}
