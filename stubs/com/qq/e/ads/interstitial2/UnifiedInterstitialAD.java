// Stand-in for the GDT ad SDK's interstitial (com.qq.e), which is not served by any registry. A load with
// an empty or "0" placement id fails through onNoAD; any other id fills. show() lays the ad over the
// activity: a plain text with the placement id (a click is reported) and a close control.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private static final int NO_AD = 404;

    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;
    private boolean mClosed;
    private boolean mDestroyed;
    private View mAdView;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    /** The stand-in's ads have no video: the video settings are taken and not read. */
    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                    mListener.onNoAD(new AdError(NO_AD, "no ad for placement id \"" + mPosId + "\""));
                    return;
                }
                mLoaded = true;
                mListener.onADReceive();
            }
        });
    }

    public void show() {
        if (!mLoaded || mAdView != null || mDestroyed) {
            return;
        }
        FrameLayout ad = new FrameLayout(mActivity);
        ad.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        TextView text = new TextView(mActivity);
        text.setText("GDT interstitial ad " + mPosId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        ad.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(mActivity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        mActivity.addContentView(ad, new ViewGroup.LayoutParams(-1, -1));
        mAdView = ad;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
    }

    /** Closes a shown ad: it leaves the screen and onADClosed follows. */
    public void close() {
        if (mAdView == null || mClosed) {
            return;
        }
        mClosed = true;
        removeAdView();
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onADClosed();
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        removeAdView();
    }

    private void removeAdView() {
        if (mAdView != null && mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }

    private void post(final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    answer.run();
                }
            }
        });
    }
}
