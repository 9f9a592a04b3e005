// Stand-in for the Mintegral ad SDK's interstitial video listener (com.mintegral.msdk), which is not
// served by any registry.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {

    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onAdClose(boolean converted);

    void onEndcardShow(String unitId);
}
