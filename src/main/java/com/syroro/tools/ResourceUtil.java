/*
 * Looks up a resource id by name and type in the context's own package, returning 0 when no match
 * is found or the lookup throws.
 */
package com.syroro.tools;

import android.content.Context;

/**
 * Resource获取工具
 */
public class ResourceUtil
{
	public static int getResId(Context context, String name, String type) 
	{
        try {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier(name, type, packageName);
            return resId;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
