package com.kuaishou.helper;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;

public class SDKInitHelper {

	/**
	 * One flag for the whole process, shared by every plug-in that calls in.
	 */
	private static volatile boolean sInit;

	public static void initSDK(Context context, String appId) {
		if (!sInit) {
			// Every Kuaishou plug-in calls this from its constructor; only the first call inits the SDK.
			KsAdSDK.init(context.getApplicationContext(), appId);
			// Set only after init returns, so if init throws, the next call tries again.
			sInit = true;
		}
	}
}
