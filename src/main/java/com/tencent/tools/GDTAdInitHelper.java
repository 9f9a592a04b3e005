/*
 * Initializes the GDT ad manager with the application context and app id, skipping the call once
 * the flag is set.
 */
package com.tencent.tools;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GDTAdInitHelper {

	private static volatile boolean sInit;

	public static void initGDTAds(Context context, String appId) {
		if (!sInit) {
			GDTADManager.getInstance().initWith(context.getApplicationContext(),
					appId);
			sInit = true;
		}
	}
}
