// Stand-in for the GDT ad SDK's self-rendered native ad (com.qq.e), which is not served by any
// registry. Each ad is a plain image ad (pattern type 1), not an app, with a title and description
// naming its placement id and empty image URLs. bindAdToView makes the listed views report
// onADClicked and reports onADExposed once, when the container is shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {

    private static final int PATTERN_IMAGE_TEXT = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final List<View> mClickableViews = new ArrayList<>();
    private NativeADEventListener mListener;
    private NativeAdContainer mContainer;
    private boolean mExposed;
    private boolean mDestroyed;

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mDestroyed && mListener != null) {
                mListener.onADClicked();
            }
        }
    };

    private final View.OnAttachStateChangeListener mAttach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            exposeIfShown();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    protected NativeUnifiedADData(String posId) {
        mPosId = posId;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE_TEXT;
    }

    public String getTitle() {
        return "GDT native ad " + mPosId;
    }

    public String getDesc() {
        return "An image ad of placement " + mPosId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    /**
     * Binds the ad to the container and to the views listed now; a later bind replaces this one. The
     * stand-in draws no logo, so the logo's layout params are not read.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews) {
        unbind();
        mContainer = container;
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(mClick);
                mClickableViews.add(view);
            }
        }
        container.addOnAttachStateChangeListener(mAttach);
        exposeIfShown();
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    /** The stand-in's ads have no video, so there is nothing to play in the media view. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    /** Nothing of the stand-in's ads pauses (no video), so there is nothing to resume. */
    public void resume() {
    }

    /** Unbinds the views; a destroyed ad reports nothing more. */
    public void destroy() {
        mDestroyed = true;
        unbind();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void unbind() {
        for (View view : mClickableViews) {
            view.setOnClickListener(null);
        }
        mClickableViews.clear();
        if (mContainer != null) {
            mContainer.removeOnAttachStateChangeListener(mAttach);
            mContainer = null;
        }
    }

    private void exposeIfShown() {
        if (mExposed || mDestroyed || mContainer == null || !mContainer.isShown()) {
            return;
        }
        mExposed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADExposed();
                }
            }
        });
    }
}
