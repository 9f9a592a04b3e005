// Stand-in for the GDT ad SDK's banner view (com.qq.e), which is not served by any registry. It is a
// FrameLayout showing a plain text with the placement id. A load with an empty or "0" placement id fails
// through onNoAD; any other id fills (onADReceive) and, with a refresh interval set, fills again after
// each interval until destroyed. Being attached to a window fires onADExposure; a click fires
// onADClicked.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private static final int NO_AD = 404;

    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRefreshSeconds;
    private boolean mReceived;
    private boolean mDestroyed;

    private final Runnable mLoad = new Runnable() {
        @Override
        public void run() {
            if (mDestroyed) {
                return;
            }
            if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                mListener.onNoAD(new AdError(NO_AD, "no ad for placement id \"" + mPosId + "\""));
                return;
            }
            mReceived = true;
            mListener.onADReceive();
            if (mRefreshSeconds > 0) {
                mHandler.postDelayed(this, mRefreshSeconds * 1000L);
            }
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        setBackgroundColor(Color.rgb(0xF0, 0xC0, 0x40));
        TextView text = new TextView(activity);
        text.setText("GDT banner ad " + posId);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(-1, -1));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
    }

    /** Seconds between fills once one has arrived; 0 for none. */
    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void loadAD() {
        mHandler.post(mLoad);
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReceived) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        mListener.onADExposure();
                    }
                }
            });
        }
    }
}
