// Stand-in for the Kuaishou ad SDK's native ad (com.kwad.sdk), which is not served by any registry. A plain
// single-image ad (material type 2) that opens a landing page (interaction type 2); its description carries
// the placement id and its one image has no URL, so nothing is fetched. The registered ad view reports
// onAdShow once it is attached to a window, and a click on a registered click view reports onAdClicked.
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

class NativeAd implements KsNativeAd {

    private final long mPosId;
    private final List<KsImage> mImages = new ArrayList<>();
    private KsAppDownloadListener mDownloadListener;
    private VideoPlayListener mVideoPlayListener;
    private boolean mShown;

    NativeAd(long posId) {
        mPosId = posId;
        mImages.add(new KsImage(""));
    }

    @Override
    public int getMaterialType() {
        return 2;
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
    public float getAppScore() {
        return 0;
    }

    @Override
    public String getAppDownloadCountDes() {
        return "";
    }

    @Override
    public int getInteractionType() {
        return 2;
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getActionDescription() {
        return "Open";
    }

    @Override
    public void setDownloadListener(KsAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
    }

    /** A single-image ad has no video. */
    @Override
    public View getVideoView(Context context, KSAdVideoPlayConfig config) {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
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

    private void reportShow(final AdInteractionListener listener) {
        if (mShown) {
            return;
        }
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }
}
