// Stand-in for the Kuaishou ad SDK's request manager (com.kwad.sdk), which is not served by any registry.
// Placement id 0 has no ad: the listener's onError gets a non-zero code. Any other id fills adNum ads.
// Every answer is posted to the main looper, never given inside the call. Native ads come in turn, each kind
// after the other (see NativeAd); their images are one solid-colour PNG written once under the app's cache
// directory and named by its absolute path.
package com.kwad.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class AdRequestManager implements IAdRequestManager {

    static final int ERROR_NO_AD = 40003;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private int mNativeServed;

    AdRequestManager(Context context) {
        mContext = context;
    }

    @Override
    public void loadFullScreenVideoAd(final AdScene scene, final FullScreenVideoAdListener listener) {
        // Ads are made up locally here with no network request, unlike the Kuaishou SDK, which
        // fetches them from its servers.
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
                ads.add(new NativeAd(scene.posId, mNativeServed++, image()));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    /** The ads' image: a plain solid-colour PNG in the cache directory, written once; "" if it can't be. */
    private String image() {
        File file = new File(mContext.getCacheDir(), "kwad_ad_image.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(255, 112, 67));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    private static String noAd(AdScene scene) {
        return "no ad for placement " + scene.posId;
    }
}
