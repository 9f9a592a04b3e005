// Stand-in for the ads framework's callback (com.soul.sdk), which is not served by any registry.
// Types: 1 incentived, 2 prepared failed, 3 exposure, 4 clicked, 5 closed, 6 prepared.
package com.soul.sdk.plugin.ads;

import android.os.Bundle;

public interface ISGAdsCallback {

    void onCallback(int callbackType, Bundle bundle);
}
