// Stand-in for the Pangle (JinRiTouTiao) ad SDK's express ad behind TTNativeExpressAd
// (com.bytedance.sdk.openadsdk), which is not served by any registry. render() builds a plain view with
// the placement id; once on screen it reports the show, a click on it reports the click, a banner's
// "Dislike" control asks for a reason and an interaction ad's "×" control dismisses it. A banner shows
// its next creative every slide interval while on screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class ExpressAd implements TTNativeExpressAd {

    static final int ERROR_RENDER = 40010;
    private static final String[] DISLIKE_REASONS = {"Not interested", "Seen too often", "Poor content"};

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final AdSlot mSlot;
    private final boolean mInteraction;
    private ExpressAdInteractionListener mListener;
    private Activity mDislikeActivity;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private int mSlideInterval;
    private int mCreative = 1;
    private TextView mText;
    private boolean mShown;
    private boolean mDestroyed;

    private final Runnable mSlide = new Runnable() {
        @Override
        public void run() {
            mCreative++;
            mText.setText(text());
            mMain.postDelayed(this, mSlideInterval);
        }
    };

    ExpressAd(Context context, AdSlot slot, boolean interaction) {
        mContext = context;
        mSlot = slot;
        mInteraction = interaction;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        mSlideInterval = intervalMillis;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeActivity = activity;
        mDislikeCallback = callback;
    }

    /** Renders at the accepted size; it fails once destroyed or without a width. */
    public void render() {
        mMain.post(() -> {
            if (mListener == null) {
                return;
            }
            if (mDestroyed || mSlot.mExpressWidth <= 0) {
                mListener.onRenderFail(null, mDestroyed ? "ad destroyed" : "express view width must be above 0 dp", ERROR_RENDER);
                return;
            }
            mListener.onRenderSuccess(buildView(), mSlot.mExpressWidth, mSlot.mExpressHeight);
        });
    }

    public void destroy() {
        mDestroyed = true;
        mMain.removeCallbacks(mSlide);
    }

    private String text() {
        return "JinRiTouTiao ad " + mSlot.mCodeId + (mSlideInterval > 0 ? " #" + mCreative : "");
    }

    private View buildView() {
        final FrameLayout view = new FrameLayout(mContext) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!mShown && !mDestroyed) {
                    mShown = true;
                    mMain.post(() -> mListener.onAdShow(this, AdNative.INTERACTION_TYPE));
                }
                if (mSlideInterval > 0 && !mDestroyed) {
                    mMain.postDelayed(mSlide, mSlideInterval);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                mMain.removeCallbacks(mSlide);
            }
        };
        view.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xE0));
        mText = new TextView(mContext);
        mText.setText(text());
        mText.setTextColor(Color.BLACK);
        mText.setGravity(Gravity.CENTER);
        view.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> {
            if (!mDestroyed) {
                mListener.onAdClicked(view, AdNative.INTERACTION_TYPE);
            }
        });
        TextView control = new TextView(mContext);
        control.setText(mInteraction ? "×" : "Dislike");
        control.setTextColor(Color.DKGRAY);
        control.setOnClickListener(v -> {
            if (mInteraction) {
                dismiss(view);
            } else {
                dislike();
            }
        });
        view.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    private void dismiss(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (mListener instanceof AdInteractionListener) {
            ((AdInteractionListener) mListener).onAdDismiss();
        }
    }

    private void dislike() {
        final TTAdDislike.DislikeInteractionCallback callback = mDislikeCallback;
        if (callback == null) {
            return;
        }
        if (mDislikeActivity == null || mDislikeActivity.isFinishing()) {
            callback.onRefuse();
            return;
        }
        new AlertDialog.Builder(mDislikeActivity)
                .setTitle("Why hide this ad?")
                .setItems(DISLIKE_REASONS, (dialog, which) -> callback.onSelected(which, DISLIKE_REASONS[which]))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
