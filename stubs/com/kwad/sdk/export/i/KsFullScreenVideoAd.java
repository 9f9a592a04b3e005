// Stand-in for the Kuaishou ad SDK's full-screen video ad (com.kwad.sdk), which is not served by any
// registry.
package com.kwad.sdk.export.i;

import android.app.Activity;

import com.kwad.sdk.video.VideoPlayConfig;

public interface KsFullScreenVideoAd {

    /** False once the ad has been shown or has expired. */
    boolean isAdEnable();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    /** config may be null. */
    void showFullScreenVideoAd(Activity activity, VideoPlayConfig config);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
