// Stand-in for the GDT ad SDK's older native ad data (com.qq.e), which is not served by any registry.
// The app draws the ad itself and reports its exposure and clicks here; the stand-in logs each report
// (an exposure once) under the tag GDTNativeAD. The image URL is the path of the stand-in's one solid
// PNG.
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

public class NativeADDataRef {

    private static final String TAG = "GDTNativeAD";

    private final String mPosId;
    private final String mImage;
    private boolean mExposed;

    NativeADDataRef(String posId, String image) {
        mPosId = posId;
        mImage = image;
    }

    public String getImgUrl() {
        return mImage;
    }

    public void onExposured(View view) {
        if (!mExposed && view != null) {
            mExposed = true;
            Log.i(TAG, "exposure of placement " + mPosId);
        }
    }

    public void onClicked(View view) {
        Log.i(TAG, "click on placement " + mPosId);
    }
}
