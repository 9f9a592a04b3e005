// Stand-in for the Mintegral ad SDK's banner listener (com.mintegral.msdk), which is not served by any
// registry.
package com.mintegral.msdk.out;

public interface BannerAdListener {

    void onLoadFailed(String message);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onCloseBanner();
}
