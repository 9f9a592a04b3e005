// Stand-in for the Kuaishou ad SDK's full-screen video playing (com.kwad.sdk), which is not served by any
// registry. Shown once: a full-screen view with the placement id covers the activity, and the video plays
// through on the main looper (start, end, reward where the ad has one, dismiss); a click on it is reported.
// An ad not shown expires 30 minutes after the fill, on the elapsedRealtime clock.
package com.kwad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class VideoAd {

    private static final long LIFETIME_MS = 30 * 60 * 1000;

    private final long mPosId;
    private final long mExpireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
    private boolean mEnable = true;

    VideoAd(long posId) {
        mPosId = posId;
    }

    public boolean isAdEnable() {
        return mEnable && SystemClock.elapsedRealtime() < mExpireTimestamp;
    }

    void play(Activity activity, String kind) {
        if (!isAdEnable()) {
            return;
        }
        mEnable = false;
        final TextView view = new TextView(activity);
        view.setText(kind + " " + mPosId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> onClicked());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Start, end, reward and dismiss follow in back-to-back posts here, so no playback time
        // passes, unlike a real video.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(this::onStart);
        main.post(this::onEnd);
        main.post(this::onReward);
        main.post(() -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            onDismiss();
        });
    }

    abstract void onStart();

    abstract void onEnd();

    abstract void onReward();

    abstract void onDismiss();

    abstract void onClicked();
}
