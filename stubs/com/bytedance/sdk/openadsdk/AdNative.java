// Stand-in for the Pangle (JinRiTouTiao) ad SDK's loader behind TTAdNative (com.bytedance.sdk.openadsdk),
// which is not served by any registry. Every answer is posted to the main looper: before TTAdSdk.init,
// or with an empty or "0" placement id, the load gets onError; any other id fills.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

class AdNative implements TTAdNative {

    static final int ERROR_NO_AD = 40004;
    /** How the ads here say what kind of click they take: they open a landing page. */
    static final int INTERACTION_TYPE = 2;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;

    AdNative(Context context) {
        mContext = context;
    }

    /** Why the slot gets no ad, or null when it fills. */
    private static String noAd(AdSlot slot) {
        if (TTAdSdk.sAppId == null) {
            return "the SDK is not initialised";
        }
        return slot.fills() ? null : "no ad for placement id \"" + slot.mCodeId + "\"";
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final boolean interaction) {
        mMain.post(() -> {
            String noAd = noAd(slot);
            if (noAd != null) {
                listener.onError(ERROR_NO_AD, noAd);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.mAdCount); i++) {
                ads.add(new ExpressAd(mContext, slot, interaction));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        mMain.post(() -> {
            String noAd = noAd(slot);
            if (noAd != null) {
                listener.onError(ERROR_NO_AD, noAd);
                return;
            }
            listener.onFullScreenVideoAdLoad(new FullScreenVideoAd(slot));
            listener.onFullScreenVideoCached();
        });
    }

    /** The answer is given up when the main looper reaches it only after the timeout. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        final long deadline = SystemClock.uptimeMillis() + timeout;
        mMain.post(() -> {
            if (SystemClock.uptimeMillis() > deadline) {
                listener.onTimeout();
            } else if (noAd(slot) != null) {
                listener.onError(ERROR_NO_AD, noAd(slot));
            } else {
                listener.onSplashAdLoad(new SplashAd(mContext, slot));
            }
        });
    }
}
