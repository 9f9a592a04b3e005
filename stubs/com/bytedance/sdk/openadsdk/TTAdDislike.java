// Stand-in for the Pangle (JinRiTouTiao) ad SDK's dislike choice (com.bytedance.sdk.openadsdk), which is
// not served by any registry.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
