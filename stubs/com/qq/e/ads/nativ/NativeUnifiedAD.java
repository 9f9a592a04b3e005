// Stand-in for the GDT ad SDK's self-rendered native ad loader (com.qq.e), which is not served by any
// registry. An empty or "0" placement id gets onNoAD; any other id gets the asked number of ads, each
// the next kind in turn (pattern types 1 to 4, see NativeUnifiedADData), counted per placement. The
// request goes out on one turn of the main looper and its answer comes on the next, as a round trip.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {

    private static final int ERROR_NO_AD = 5001;

    /** How many ads each placement id was served so far. */
    private static final Map<String, Integer> sServed = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    /** Taken and not read: the stand-in's videos are short and play once bound to a media view. */
    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(count);
                    }
                });
            }
        });
    }

    private void answer(int count) {
        if (mPosId == null || mPosId.isEmpty() || "0".equals(mPosId)) {
            mListener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id \"" + mPosId + "\""));
            return;
        }
                int next = sServed.getOrDefault(mPosId, 0);
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++, next++) {
            ads.add(new NativeUnifiedADData(mPosId, next % 4 + 1, SolidImage.path(mContext)));
        }
        sServed.put(mPosId, next);
        mListener.onADLoaded(ads);
    }
}
