// Stand-in for the Mintegral ad SDK's banner size (com.mintegral.msdk), which is not served by any
// registry. Only the width and height (dp) are used here.
package com.mintegral.msdk.out;

public class BannerSize {

    private final int mWidth;
    private final int mHeight;

    public BannerSize(int sizeType, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
