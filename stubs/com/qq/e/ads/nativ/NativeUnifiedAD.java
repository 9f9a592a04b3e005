// Stand-in for the GDT ad SDK's self-rendered native ad loader (com.qq.e), which is not served by any
// registry. An empty or "0" placement id gets onNoAD; any other id gets the asked number of ads. The
// request goes out on one turn of the main looper and its answer comes on the next, as a round trip.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private static final int ERROR_NO_AD = 5001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /** The stand-in's ads have no video, so the video settings are taken and not read. */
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
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new NativeUnifiedADData(mPosId));
        }
        mListener.onADLoaded(ads);
    }
}
