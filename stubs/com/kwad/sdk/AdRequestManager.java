// Stand-in for the Kuaishou ad SDK's request manager (com.kwad.sdk), which is not served by any registry.
// Placement id 0 has no ad: the listener's onError gets a non-zero code. Any other id fills adNum ads.
// Every answer is posted to the main looper, never given inside the call.
package com.kwad.sdk;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

class AdRequestManager implements IAdRequestManager {

    static final int ERROR_NO_AD = 40003;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadFullScreenVideoAd(final AdScene scene, final FullScreenVideoAdListener listener) {
        mMainHandler.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_NO_AD, noAd(scene));
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new FullScreenVideoAd(scene.posId));
            }
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
        mMainHandler.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_NO_AD, noAd(scene));
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new RewardVideoAd(scene.posId));
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
        mMainHandler.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_NO_AD, noAd(scene));
                return;
            }
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new NativeAd(scene.posId));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    private static String noAd(AdScene scene) {
        return "no ad for placement " + scene.posId;
    }
}
