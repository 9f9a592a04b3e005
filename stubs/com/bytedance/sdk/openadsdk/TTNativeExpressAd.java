// Stand-in for the Pangle (JinRiTouTiao) ad SDK's express ad (com.bytedance.sdk.openadsdk), which is not
// served by any registry.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {

    void render();

    void setSlideIntervalTime(int intervalMillis);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interaction (interstitial) ad's listener, told when the ad is dismissed. */
    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
