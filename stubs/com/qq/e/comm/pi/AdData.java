// Stand-in for the GDT ad SDK's data bound to an express ad view (com.qq.e), which is not served by any
// registry.
package com.qq.e.comm.pi;

public interface AdData {

    /** One of the com.qq.e.comm.constants.AdPatternType values. */
    int getAdPatternType();
}
