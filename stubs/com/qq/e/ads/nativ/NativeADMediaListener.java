// Stand-in for the GDT ad SDK's native video listener (com.qq.e), which is not served by any registry.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoStop();

    void onVideoClicked();

    void onVideoError(AdError error);
}
