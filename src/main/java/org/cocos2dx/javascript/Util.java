package org.cocos2dx.javascript;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * Compresses the bitmap to PNG bytes, e.g. for a WeChat thumbnail, and recycles it when asked.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the compressor ignores the quality of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress has written every byte, so the caller must not use the
            // bitmap again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
