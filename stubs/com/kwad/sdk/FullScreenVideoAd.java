// Stand-in for the Kuaishou ad SDK's full-screen video ad (com.kwad.sdk), which is not served by any
// registry. It has no reward.
package com.kwad.sdk;

import android.app.Activity;

import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

class FullScreenVideoAd extends VideoAd implements KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    FullScreenVideoAd(long posId) {
        super(posId);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, VideoPlayConfig config) {
        // config is ignored, so showLandscape changes nothing in this stub, unlike the Kuaishou
        // SDK, which then plays in landscape.
        play(activity, "Kuaishou full-screen video");
    }

    @Override
    void onStart() {
        if (mListener != null) mListener.onVideoPlayStart();
    }

    @Override
    void onEnd() {
        if (mListener != null) mListener.onVideoPlayEnd();
    }

    @Override
    void onReward() {
    }

    @Override
    void onDismiss() {
        if (mListener != null) mListener.onPageDismiss();
    }

    @Override
    void onClicked() {
        if (mListener != null) mListener.onAdClicked();
    }
}
