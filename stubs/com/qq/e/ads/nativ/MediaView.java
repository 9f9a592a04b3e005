// Stand-in for the GDT ad SDK's video view of a native ad (com.qq.e), which is not served by any
// registry. The stand-in's ads have no video, so it stays an empty frame.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
