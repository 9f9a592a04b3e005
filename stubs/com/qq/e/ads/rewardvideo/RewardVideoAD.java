// Stand-in for the GDT ad SDK's reward video (com.qq.e), which is not served by any registry. A load with
// an empty or "0" placement id fails through onError; any other id fills, and the ad expires 30 minutes
// later on the elapsedRealtime clock. Once shown, the video plays through on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final int NO_AD = 404;
    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;
    private long mExpireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                    mListener.onError(new AdError(NO_AD, "no ad for placement id \"" + mPosId + "\""));
                    return;
                }
                mLoaded = true;
                mShown = false;
                mExpireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    /** When the loaded ad expires, on the elapsedRealtime clock; 0 before any fill. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    /** Plays the loaded ad through: show, exposure, reward, video complete, close. */
    public void showAD() {
        if (!mLoaded || mShown) {
            return;
        }
        mShown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onReward();
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }
}
