// Stand-in for the GDT ad SDK's express ad view (com.qq.e), which is not served by any registry. It
// shows a plain text with the placement id above its media, and a close control. The media of an image
// ad is the stand-in's one solid PNG; that of a video ad (AdPatternType.NATIVE_VIDEO) is a black frame
// that plays once the ad is exposed: the media listener hears it initialised, loading, ready and
// started, then complete 5 s later. render() answers onRenderSuccess on the main looper; once rendered
// and shown it reports onADExposure, once. A click on the ad reports onADClicked, the close control
// onADClosed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    /** The pattern type of an image ad with text. */
    private static final int PATTERN_IMAGE_TEXT = 1;
    private static final int VIDEO_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener mListener;
    private final boolean mVideo;
    private NativeExpressMediaListener mMediaListener;
    private boolean mRendered;
    private boolean mExposed;
    private boolean mDestroyed;

    NativeExpressADView(Context context, ADSize size, String posId, boolean video, String image,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
        mVideo = video;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                size.getWidth() < 0 ? size.getWidth() : Math.round(size.getWidth() * density),
                size.getHeight() < 0 ? size.getHeight() : Math.round(size.getHeight() * density)));
        setBackgroundColor(Color.WHITE);

        TextView text = new TextView(context);
        text.setText("GDT express ad " + posId);
        text.setTextColor(Color.BLACK);
        text.setPadding(24, 48, 24, 48);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(text);
        if (video) {
            TextView player = new TextView(context);
            player.setText("video");
            player.setTextColor(Color.WHITE);
            player.setBackgroundColor(Color.BLACK);
            player.setGravity(Gravity.CENTER);
            column.addView(player, LayoutParams.MATCH_PARENT, Math.round(160 * density));
        } else {
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setImageBitmap(BitmapFactory.decodeFile(image));
            column.addView(picture, LayoutParams.MATCH_PARENT, Math.round(160 * density));
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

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

    public void setMediaListener(NativeExpressMediaListener listener) {
        mMediaListener = listener;
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return mVideo ? AdPatternType.NATIVE_VIDEO : PATTERN_IMAGE_TEXT;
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
                if (mVideo && mMediaListener != null) {
                    play(mMediaListener);
                }
            }
        });
    }

    private void play(final NativeExpressMediaListener listener) {
        listener.onVideoInit(this);
        listener.onVideoLoading(this);
        listener.onVideoReady(this, VIDEO_MILLIS);
        listener.onVideoStart(this);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete(NativeExpressADView.this);
            }
        }, VIDEO_MILLIS);
    }
}
