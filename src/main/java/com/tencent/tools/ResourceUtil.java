/*
 * Looks up a resource id by name and type in the context's own package, returning 0 when nothing
 * matches or the lookup throws.
 */
package com.tencent.tools;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
	
	public static int getResId(Context context, String name, String type) {
		try {
			String pkgName = context.getPackageName();
			Resources resource = context.getResources();
			int id = resource.getIdentifier(name, type, pkgName);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
}
