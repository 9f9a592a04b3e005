// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not served by any registry.
// Its content is a plain FrameLayout in place of the GL view, and the "GL thread" is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** Queues the runnable; it never runs inside the call. */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
