// Stand-in for the Pangle (JinRiTouTiao) ad SDK's full-screen video ad behind TTFullScreenVideoAd
// (com.bytedance.sdk.openadsdk), which is not served by any registry. Shown once, it covers the activity
// with a plain view of the placement id and plays through on the main looper: onAdShow,
// onVideoComplete, then onAdClose as the view goes. A click on it is a click on the video bar. Its
// videos promote no app, so the download listener is kept and never told anything.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

class FullScreenVideoAd implements TTFullScreenVideoAd {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final AdSlot mSlot;
    private FullScreenVideoAdInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mShown;

    FullScreenVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        final TextView video = new TextView(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                mMain.post(() -> play(this));
            }
        };
        video.setText("JinRiTouTiao video " + mSlot.mCodeId);
        video.setBackgroundColor(Color.BLACK);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdVideoBarClick();
            }
        });
        activity.addContentView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void play(final TextView video) {
        if (mListener != null) {
            mListener.onAdShow();
        }
        mMain.post(() -> {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
            mMain.post(() -> {
                ((ViewGroup) video.getParent()).removeView(video);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            });
        });
    }
}
