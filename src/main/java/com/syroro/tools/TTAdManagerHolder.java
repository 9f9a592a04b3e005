package com.syroro.tools;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Inits the JinRiTouTiao SDK once, with the first app id given; later calls do nothing.
 */
public class TTAdManagerHolder {

	/**
	 * Volatile, so other threads see the flag once it is set.
	 */
	private static volatile boolean sInit;

	public static TTAdManager getAdManager() {
		// The SDK's manager always exists, so this is never null.
		return TTAdSdk.getAdManager();
	}

	public static void init(Context context, String appId) {
		if (!sInit) {
			// Passes the application context, so no Activity is kept.
			TTAdSdk.init(context.getApplicationContext(), appId);
			// Set only after init returns, so an init that throws is tried again on the next call.
			sInit = true;
		}
	}
}
