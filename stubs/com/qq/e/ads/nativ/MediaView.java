// Stand-in for the GDT ad SDK's video view of a native ad (com.qq.e), which is not served by any
// registry. It is an empty frame until NativeUnifiedADData.bindMediaView puts a video ad's player in it.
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
