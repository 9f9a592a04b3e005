// Stand-in for the GDT ad SDK's self-rendered native ad (com.qq.e), which is not served by any
// registry. Each ad is of the pattern type that its loader gives: 1 (icon and poster), 2 (video), 3
// (three images) or 4 (one small image); types 2 and 4 are apps, 1 and 3 are not. Its title and
// description name its placement id; every image URL is the stand-in's one solid PNG (a file path).
// bindAdToView makes the listed views report onADClicked and reports onADExposed once, when the
// container is shown. A click on an app not yet downloaded starts its download: status 4 with the
// progress going from 0 up by 25 each second, then status 8 (to install), each step reported by
// onADStatusChanged. bindMediaView plays a video ad in the media view (a black frame naming the ad):
// the listener hears it initialised, loading, ready, loaded and started, then completed 5 s later.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {

    private static final String[] KINDS = {"poster", "video", "three-image", "small-image"};
    private static final int PATTERN_VIDEO = 2;
    private static final int PATTERN_THREE_IMAGES = 3;
    private static final int STATUS_NOT_DOWNLOADED = 0;
    private static final int STATUS_DOWNLOADING = 4;
    private static final int STATUS_DOWNLOADED = 8;
    private static final int VIDEO_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final int mPatternType;
    private final String mImage;
    private int mAppStatus = STATUS_NOT_DOWNLOADED;
    private int mProgress;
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
            if (!mDestroyed && isAppAd() && mAppStatus == STATUS_NOT_DOWNLOADED) {
                mAppStatus = STATUS_DOWNLOADING;
                mHandler.post(mDownload);
            }
        }
    };

    /** Reports the app's status; while downloading, the progress goes on a second later. */
    private final Runnable mDownload = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onADStatusChanged();
            }
            if (mAppStatus == STATUS_DOWNLOADING) {
                mHandler.postDelayed(mDownloadStep, 1000);
            }
        }
    };

    private final Runnable mDownloadStep = new Runnable() {
        @Override
        public void run() {
            mProgress += 25;
            if (mProgress == 100) {
                mAppStatus = STATUS_DOWNLOADED;
            }
            mDownload.run();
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

    protected NativeUnifiedADData(String posId, int patternType, String image) {
        mPosId = posId;
        mPatternType = patternType;
        mImage = image;
    }

    public int getAdPatternType() {
        return mPatternType;
    }

    public String getTitle() {
        return "GDT native ad " + mPosId;
    }

    public String getDesc() {
        return (isAppAd() ? "An app's " : "A ") + KINDS[mPatternType - 1] + " ad of placement " + mPosId;
    }

    public String getIconUrl() {
        return mImage;
    }

    public String getImgUrl() {
        return mImage;
    }

    public List<String> getImgList() {
        return Collections.nCopies(mPatternType == PATTERN_THREE_IMAGES ? 3 : 1, mImage);
    }

    public boolean isAppAd() {
        return mPatternType % 2 == 0;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public int getProgress() {
        return mProgress;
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

    /** Plays a video ad in the media view; the options are taken and not read. Other ads have no video. */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        if (mPatternType != PATTERN_VIDEO || mDestroyed) {
            return;
        }
        TextView video = new TextView(mediaView.getContext());
        video.setText("GDT video ad " + mPosId);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setGravity(Gravity.CENTER);
        mediaView.removeAllViews();
        mediaView.addView(video, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(VIDEO_MILLIS);
                listener.onVideoStart();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoCompleted();
                    }
                }, VIDEO_MILLIS);
            }
        });
    }

    /** The stand-in's videos play through without pausing, so there is nothing to resume. */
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
