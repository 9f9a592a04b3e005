// Stand-in for the Kuaishou ad SDK's reward video ad (com.kwad.sdk), which is not served by any registry.
package com.kwad.sdk.export.i;

import android.app.Activity;

import com.kwad.sdk.video.VideoPlayConfig;

public interface KsRewardVideoAd {

    /** False once the ad has been shown or has expired. */
    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** config may be null. */
    void showRewardVideoAd(Activity activity, VideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
