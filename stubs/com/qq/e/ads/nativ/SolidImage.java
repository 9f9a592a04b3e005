// Part of the GDT ad SDK stand-in (com.qq.e), not a class of the SDK: the one image that the stand-in's
// native ads name. It is a plain PNG of one colour, written once under the app's cache directory and
// named by its absolute path, so that nothing is fetched.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class SolidImage {

    private static final String NAME = "gdt_ad_image.png";

    private SolidImage() {
    }

    static synchronized String path(Context context) {
        File file = new File(context.getCacheDir(), NAME);
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3F7FBF);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.w("GDTNativeAD", "image not written: " + e);
            }
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
