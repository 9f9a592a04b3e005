// Stand-in for the GDT ad SDK's express ad loader (com.qq.e), which is not served by any registry. An
// empty or "0" placement id gets onNoAD; any other id gets the asked number of ad views, a video ad
// and an image ad in turn, counted per placement. Answers come on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeExpressAD {

    private static final int ERROR_NO_AD = 5001;

    /** How many ads each placement id was served so far. */
    private static final Map<String, Integer> sServed = new HashMap<>();

    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    /** Taken and not read: the stand-in's videos play once their ad is shown. */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id \"" + mPosId + "\""));
                    return;
                }
                                int next = sServed.getOrDefault(mPosId, 0);
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++, next++) {
                    views.add(new NativeExpressADView(mContext, mSize, mPosId, next % 2 == 0,
                            SolidImage.path(mContext), mListener));
                }
                sServed.put(mPosId, next);
                mListener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {

        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);
    }
}
