/*
 * Holds the custom broadcast permission name as a compile-time string constant.
 */
package org.cocos2d.demo;

public final class Manifest {
    public final static class permission {
		public final static String KW_SDK_BROADCAST = "com.tallanex.pinball.permission.KW_SDK_BROADCAST";
    }
}
