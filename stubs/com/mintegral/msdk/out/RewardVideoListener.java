// Stand-in for the Mintegral ad SDK's reward video listener (com.mintegral.msdk), which is not served
// by any registry.
package com.mintegral.msdk.out;

public interface RewardVideoListener {

    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);

    void onAdClose(boolean converted, String userId, float rewardNum);
}
