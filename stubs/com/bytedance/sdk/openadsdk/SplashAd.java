// Stand-in for the Pangle (JinRiTouTiao) ad SDK's splash ad behind TTSplashAd (com.bytedance.sdk.openadsdk),
// which is not served by any registry. Its view shows the placement id and a "Skip" control with the
// seconds left; once on screen it reports the show and counts down on the looper clock to onAdTimeOver.
// "Skip" ends it early with onAdSkip; a click elsewhere reports the click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class SplashAd implements TTSplashAd {

    static final int SECONDS = 5;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final FrameLayout mView;
    private final TextView mSkip;
    private AdInteractionListener mListener;
    private int mLeft = SECONDS;
    private long mStart;
    private boolean mShown;
    private boolean mEnded;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeft--;
            mSkip.setText("Skip " + mLeft);
            if (mLeft > 0) {
                mMain.postAtTime(this, mStart + (SECONDS - mLeft + 1) * 1000L);
            } else {
                mEnded = true;
                if (mListener != null) {
                    mListener.onAdTimeOver();
                }
            }
        }
    };

    SplashAd(Context context, AdSlot slot) {
        mView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!mShown) {
                    mShown = true;
                    mMain.post(() -> {
                        if (mListener != null) {
                            mListener.onAdShow(mView, AdNative.INTERACTION_TYPE);
                        }
                    });
                    mStart = SystemClock.uptimeMillis();
                    mMain.postAtTime(mTick, mStart + 1000);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                mMain.removeCallbacks(mTick);
            }
        };
        mView.setBackgroundColor(Color.rgb(0xE3, 0xF2, 0xFD));
        TextView text = new TextView(context);
        text.setText("JinRiTouTiao splash " + slot.mCodeId);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        mView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(mView, AdNative.INTERACTION_TYPE);
            }
        });
        mSkip = new TextView(context);
        mSkip.setText("Skip " + mLeft);
        mSkip.setTextColor(Color.DKGRAY);
        mSkip.setOnClickListener(v -> {
            if (!mEnded) {
                mEnded = true;
                mMain.removeCallbacks(mTick);
                if (mListener != null) {
                    mListener.onAdSkip();
                }
            }
        });
        mView.addView(mSkip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
