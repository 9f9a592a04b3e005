package com.mintegral.tools;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

public class AdsInitManager {

	/**
	 * Static, so one flag covers every plug-in in the process.
	 */
	private static volatile boolean sInit;

	/**
	 * Inits the Mintegral SDK once. Every plug-in calls this from initPluginInActivity, so later calls
	 * are skipped and the first app id stays.
	 */
	public static void initSDK(Context context, String appId) {
		if (!sInit) {
			MIntegralSDK.init(context.getApplicationContext(), appId);
			// Set only after init returns, so an init that throws is tried again on the next call.
			sInit = true;
		}
	}
}
