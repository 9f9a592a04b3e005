// Stand-in for the GDT ad SDK's splash listener (com.qq.e), which is not served by any registry.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADLoaded(long expireTimestamp);
}
