// Stand-in for the Pangle (JinRiTouTiao) ad SDK's ad manager (com.bytedance.sdk.openadsdk), which is not
// served by any registry.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
