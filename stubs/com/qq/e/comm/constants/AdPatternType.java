// Stand-in for the GDT ad SDK's ad pattern types (com.qq.e), which are not served by any registry.
package com.qq.e.comm.constants;

public class AdPatternType {

    /** A video ad: a self-rendered one plays in a media view, an express one in its own view. */
    public static final int NATIVE_VIDEO = 2;
}
