// Stand-in for the Kuaishou ad SDK's native ad data (com.kwad.sdk), which is not served by any registry.
// Material type: 1 video, 2 single image, 3 image group. Interaction type: 1 app download, 2 landing page.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.List;

public interface KsNativeAd {

    int getMaterialType();

    List<KsImage> getImageList();

    String getAdDescription();

    int getInteractionType();

    String getAppIconUrl();

    String getAppName();

    String getActionDescription();

    void setDownloadListener(KsAppDownloadListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    /** The video's view, or null when the ad has no video. */
    View getVideoView(Context context, KSAdVideoPlayConfig config);

    /** adView reports the show once it is on screen; a click on any of clickViews reports a click. */
    void registerViewForInteraction(ViewGroup adView, List<View> clickViews, AdInteractionListener listener);

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
