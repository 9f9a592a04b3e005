package com.mintegral.tools;

import android.content.Context;

public class DensityUtil {

	/** The screen width in pixels. */
	public static int getScreenWidth(Context context) {
		// Whole-screen width from the display metrics, in px.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Pixels to dp, rounded. */
	public static int px2dp(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// E.g. 75 px at density 1.5: 50 + 0.5, cast to 50.
		return (int) (px / density + 0.5f);
	}

	/** Dp to pixels, rounded. */
	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Takes whole dp only: 3 dp at density 1.5 is 4.5 + 0.5, cast to 5.
		return (int) (dp * density + 0.5f);
	}
}
