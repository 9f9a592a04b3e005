// Stand-in for the Mintegral ad SDK's interstitial video handler (com.mintegral.msdk), which is not
// served by any registry. A load answers on the main looper: an empty or "0" unit id gets no ad, any
// other id fills one ad. Showing that ad plays it through (shown, video complete, closed) on the main
// looper and uses it up; showing with no ad ready fails.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class MTGInterstitialVideoHandler {

    private static final String TAG = "MTGInterstitialVideo";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private InterstitialVideoListener mListener;
    private int mMuteState;
    private boolean mReady;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    /**
     * The mute state is only logged in this stub; the Mintegral SDK mutes the video by it.
     */
    public void playVideoMute(int muteState) {
        mMuteState = muteState;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mUnitId) || "0".equals(mUnitId)) {
                    if (mListener != null) {
                        mListener.onVideoLoadFail("code 1: no ad for unit id '" + mUnitId + "'");
                    }
                    return;
                }
                mReady = true;
                if (mListener != null) {
                    mListener.onLoadSuccess(mUnitId);
                    mListener.onVideoLoadSuccess(mUnitId);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onShowFail("code 2: no ad ready for unit id '" + mUnitId + "'");
                }
            });
            return;
        }
        mReady = false;
        Log.i(TAG, "playing the video of unit " + mUnitId + ", mute state " + mMuteState);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete(mUnitId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClose(false);
            }
        });
    }

    /** Posts one step of an answer to the listener, skipped when no listener is set. */
    private void post(final Runnable step) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    step.run();
                }
            }
        });
    }
}
