/*
 * Reads the display metrics of the given context on every call, so each result follows that
 * context's current configuration.
 */
package com.syroro.tools;

import android.content.Context;

/**
 * Screen size in px and px/dp conversion, rounded to the nearest whole number.
 */
public class DensityUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest whole dp. For example, 101 px at
		// density 2 gives 50.5 + 0.5 = 51.0, which becomes 51.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
