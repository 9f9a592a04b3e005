// Stand-in for the ads framework's native-ad listener (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.plugin.ads;

public interface ISGNativeAdsListener {

    void onCallback(String json);
}
