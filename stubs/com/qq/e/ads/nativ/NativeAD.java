// Stand-in for the GDT ad SDK's older native ad loader (com.qq.e), which is not served by any registry.
// An empty or "0" placement id gets onNoAD; any other id gets the asked number of ads, each with the
// stand-in's one solid PNG as its poster. Answers come on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {

    private static final int ERROR_NO_AD = 5001;

    private final Context mContext;
    private final String mPosId;
    private final NativeAdListener mListener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id \"" + mPosId + "\""));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeADDataRef(mPosId, SolidImage.path(mContext)));
                }
                mListener.onADLoaded(ads);
            }
        });
    }

    public interface NativeAdListener {

        void onADLoaded(List<NativeADDataRef> ads);

        void onADStatusChanged(NativeADDataRef ad);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef ad, AdError error);
    }
}
