// Stand-in for the Kuaishou ad SDK's native ad (com.kwad.sdk), which is not served by any registry. Ad after
// ad it serves, in turn, material types 1 (a video view), 2 (one image) and 3 (three images), and interaction
// types 1 (an app download with icon and name) and 2 (a landing page); its description carries the placement
// id and every image is the solid PNG that the request manager names by its absolute path, so nothing is
// fetched. The registered ad view reports onAdShow once it is attached to a window, and a click on a
// registered click view reports onAdClicked; on an app ad it also starts the download, whose progress comes
// on the looper clock. The video plays through once attached (start at once, complete after its length).
package com.kwad.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

class NativeAd implements KsNativeAd {

    /**
     * Every native video lasts a fixed 15 s in this stub, whatever the ad's real length.
     */
    private static final long VIDEO_MS = 15000;
    private static final long DOWNLOAD_STEP_MS = 1000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final long mPosId;
    private final int mMaterialType;
    private final int mInteractionType;
    private final String mImageUrl;
    private final List<KsImage> mImages = new ArrayList<>();
    private KsAppDownloadListener mDownloadListener;
    private VideoPlayListener mVideoPlayListener;
    private boolean mShown;
    private boolean mDownloading;

    /** The kind-th ad served: kinds go round the three material types and the two interaction types. */
    NativeAd(long posId, int kind, String imageUrl) {
        mPosId = posId;
        mMaterialType = kind % 3 + 1;
        mInteractionType = kind % 2 + 1;
        mImageUrl = imageUrl;
        int images = mMaterialType == 3 ? 3 : mMaterialType == 2 ? 1 : 0;
        for (int i = 0; i < images; i++) {
            mImages.add(new KsImage(imageUrl));
        }
    }

    @Override
    public int getMaterialType() {
        return mMaterialType;
    }

    @Override
    public List<KsImage> getImageList() {
        return mImages;
    }

    @Override
    public String getAdDescription() {
        return "Kuaishou native ad " + mPosId;
    }

    @Override
    public int getInteractionType() {
        return mInteractionType;
    }

    @Override
    public String getAppIconUrl() {
        return mInteractionType == 1 ? mImageUrl : "";
    }

    @Override
    public String getAppName() {
        return mInteractionType == 1 ? "Kuaishou app " + mPosId : "";
    }

    @Override
    public String getActionDescription() {
        return mInteractionType == 1 ? "Download" : "Open";
    }

    @Override
    public void setDownloadListener(KsAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    /** A video ad's view, which plays once attached; null when the ad has no video. */
    @Override
    public View getVideoView(Context context, KSAdVideoPlayConfig config) {
        if (mMaterialType != 1) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("Kuaishou native video " + mPosId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mMainHandler.post(() -> {
                    if (mVideoPlayListener != null) mVideoPlayListener.onVideoPlayStart();
                });
                mMainHandler.postDelayed(() -> {
                    if (mVideoPlayListener != null) mVideoPlayListener.onVideoPlayComplete();
                }, VIDEO_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    @Override
    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                download();
            });
        }
        if (adView.isAttachedToWindow()) {
            reportShow(listener);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportShow(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** An app ad's download, once: half, then all of it, a step apart, then finished. */
    private void download() {
        if (mInteractionType != 1 || mDownloadListener == null || mDownloading) {
            return;
        }
        mDownloading = true;
        final KsAppDownloadListener listener = mDownloadListener;
        mMainHandler.postDelayed(() -> listener.onProgressUpdate(50), DOWNLOAD_STEP_MS);
        mMainHandler.postDelayed(() -> listener.onProgressUpdate(100), 2 * DOWNLOAD_STEP_MS);
        mMainHandler.postDelayed(listener::onDownloadFinished, 2 * DOWNLOAD_STEP_MS);
    }

    private void reportShow(final AdInteractionListener listener) {
        if (mShown) {
            return;
        }
        mShown = true;
        mMainHandler.post(() -> listener.onAdShow(this));
    }
}
