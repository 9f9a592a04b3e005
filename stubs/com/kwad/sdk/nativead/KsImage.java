// Stand-in for the Kuaishou ad SDK's ad image (com.kwad.sdk), which is not served by any registry. An
// image is valid when it has a URL.
package com.kwad.sdk.nativead;

import android.text.TextUtils;

public class KsImage {

    private final String mImageUrl;

    public KsImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mImageUrl);
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
