// Stand-in for the GDT ad SDK's express ad size (com.qq.e), which is not served by any registry. Sizes
// are in dp; FULL_WIDTH fills the parent's width and AUTO_HEIGHT wraps the content.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int mWidth;
    private final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
