// Stand-in for the GDT ad SDK's interstitial listener (com.qq.e), which is not served by any registry.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADLeftApplication();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
