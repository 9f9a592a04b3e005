// Stand-in for the Mintegral ad SDK's banner view (com.mintegral.msdk), which is not served by any
// registry. A load answers on the main looper: an empty or "0" unit id gets no ad, any other id fills
// the view with a plain text naming the unit. Once loaded and shown (attached to a window) it reports an
// impression, and again after each refresh while shown; a click on it reports a click, and its close
// control hides it and reports the close.
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MTGBannerView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerSize mSize;
    private String mUnitId;
    private boolean mAllowClose;
    private int mRefreshSeconds;
    private BannerAdListener mListener;
    private boolean mLoaded;
    private int mCreatives;

    /** Reports the impression of the creative shown, then schedules the next one when it refreshes. */
    private final Runnable mImpression = new Runnable() {
        @Override
        public void run() {
            if (mListener != null && isAttachedToWindow()) {
                mListener.onLogImpression();
                if (mRefreshSeconds > 0) {
                    mHandler.postDelayed(mRefresh, mRefreshSeconds * 1000L);
                }
            }
        }
    };

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            showCreative();
            mImpression.run();
        }
    };

    public MTGBannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public void init(BannerSize size, String unitId) {
        mSize = size;
        mUnitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        mAllowClose = allow;
    }

    public void setRefreshTime(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mUnitId) || "0".equals(mUnitId)) {
                    mListener.onLoadFailed("code 1: no ad for unit id '" + mUnitId + "'");
                    return;
                }
                mLoaded = true;
                showCreative();
                mListener.onLoadSuccessed();
                if (isAttachedToWindow()) {
                    scheduleImpression();
                }
            }
        });
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mLoaded = false;
        removeAllViews();
    }

    /** Once per showing: a load that attaches the view and the attach itself both ask for it. */
    private void scheduleImpression() {
        mHandler.removeCallbacks(mImpression);
        mHandler.post(mImpression);
    }

    private void showCreative() {
        removeAllViews();
        mCreatives++;
        TextView text = new TextView(getContext());
        text.setText("Mintegral banner " + mUnitId + " (" + mSize.getWidth() + "x" + mSize.getHeight()
                + " dp) #" + mCreatives);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAllowClose) {
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setContentDescription("close");
            close.setTextColor(Color.WHITE);
            close.setPadding(12, 0, 12, 0);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.removeCallbacksAndMessages(null);
                    setVisibility(GONE);
                    if (mListener != null) {
                        mListener.onCloseBanner();
                    }
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            scheduleImpression();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mImpression);
        mHandler.removeCallbacks(mRefresh);
        super.onDetachedFromWindow();
    }
}
