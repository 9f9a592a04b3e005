// Stand-in for the Kuaishou ad SDK's reward video ad (com.kwad.sdk), which is not served by any registry.
// The reward is verified once the video has ended.
package com.kwad.sdk;

import android.app.Activity;

import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.video.VideoPlayConfig;

class RewardVideoAd extends VideoAd implements KsRewardVideoAd {

    private RewardAdInteractionListener mListener;

    RewardVideoAd(long posId) {
        super(posId);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity, VideoPlayConfig config) {
        play(activity, "Kuaishou reward video");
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
        if (mListener != null) mListener.onRewardVerify();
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
