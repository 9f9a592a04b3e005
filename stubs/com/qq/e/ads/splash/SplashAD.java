// Stand-in for the GDT ad SDK's splash (com.qq.e), which is not served by any registry. fetchAndShowIn
// fails through onNoAD for an empty or "0" placement id; for any other id it puts a plain text with the
// placement id in the container and reports onADLoaded. Once that view is attached to a window, the ad
// is presented (onADPresent, onADExposure) and counts down 5 s on the looper clock with onADTick each
// second, then onADDismissed. A click on the ad fires onADClicked; the skip view dismisses at once.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final int NO_AD = 404;
    private static final long COUNTDOWN_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final View mSkipView;
    private final String mPosId;
    private final SplashADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPresented;
    private boolean mDone;

    /**
     * This stub ignores fetchDelay and never times out. The SDK treats fetchDelay as the longest
     * wait, in milliseconds, from the request to the ad being shown.
     */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mSkipView = skipContainer;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                    mListener.onNoAD(new AdError(NO_AD, "no ad for placement id \"" + mPosId + "\""));
                    return;
                }
                show(container);
                mListener.onADLoaded(SystemClock.elapsedRealtime() + LIFETIME_MS);
            }
        });
    }

    private void show(ViewGroup container) {
        TextView ad = new TextView(container.getContext());
        ad.setText("GDT splash ad " + mPosId);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x30, 0x70, 0x30));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        present();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Off screen for good: the countdown stops without a dismissal.
                mDone = true;
                mHandler.removeCallbacksAndMessages(null);
            }
        });
        if (mSkipView != null) {
            mSkipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresented) {
                        dismiss();
                    }
                }
            });
        }
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
    }

    private void present() {
        if (mPresented || mDone) {
            return;
        }
        mPresented = true;
        mListener.onADPresent();
        mListener.onADExposure();
        tick(COUNTDOWN_MS);
    }

    private void tick(final long remaining) {
        if (mDone) {
            return;
        }
        if (remaining <= 0) {
            dismiss();
            return;
        }
        mListener.onADTick(remaining);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(remaining - TICK_MS);
            }
        }, TICK_MS);
    }

    private void dismiss() {
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacksAndMessages(null);
        mListener.onADDismissed();
    }
}
