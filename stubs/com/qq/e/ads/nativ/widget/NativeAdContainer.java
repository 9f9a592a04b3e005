// Stand-in for the GDT ad SDK's native ad container (com.qq.e), which is not served by any registry. It
// is the frame that a native ad is bound to (NativeUnifiedADData.bindAdToView).
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
