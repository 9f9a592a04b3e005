// Stand-in for the GDT ad SDK's express ad view (com.qq.e), which is not served by any registry. It
// shows a plain text with the placement id and a close control. render() answers onRenderSuccess on
// the main looper; once rendered and shown it reports onADExposure, once. A click on the ad reports
// onADClicked, the close control onADClosed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    /** The stand-in's ads are images with text (pattern type 1), never video. */
    private static final int PATTERN_IMAGE_TEXT = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mRendered;
    private boolean mExposed;
    private boolean mDestroyed;

    NativeExpressADView(Context context, ADSize size, String posId,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                size.getWidth() < 0 ? size.getWidth() : Math.round(size.getWidth() * density),
                size.getHeight() < 0 ? size.getHeight() : Math.round(size.getHeight() * density)));
        setBackgroundColor(Color.WHITE);

        TextView text = new TextView(context);
        text.setText("GDT express ad " + posId);
        text.setTextColor(Color.BLACK);
        text.setPadding(24, 48, 24, 48);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(context);
        close.setText("X");
        close.setContentDescription("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 8, 16, 8);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed) {
                    mListener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed) {
                    mListener.onADClosed(NativeExpressADView.this);
                }
            }
        });
    }

    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mRendered = true;
                mListener.onRenderSuccess(NativeExpressADView.this);
                exposeIfShown();
            }
        });
    }

    /** The stand-in's ads have no video, so a media listener is never called. */
    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return PATTERN_IMAGE_TEXT;
            }
        };
    }

    /** Drops pending answers; a destroyed view reports nothing more. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (!mRendered || mExposed || mDestroyed || !isShown()) {
            return;
        }
        mExposed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADExposure(NativeExpressADView.this);
            }
        });
    }
}
