// Stand-in for the Kuaishou ad SDK's ad requests (com.kwad.sdk), which is not served by any registry.
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {

    void loadFullScreenVideoAd(AdScene scene, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    void loadNativeAd(AdScene scene, NativeAdListener listener);

    interface FullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onError(int code, String msg);
    }

    interface RewardVideoAdListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onError(int code, String msg);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}
