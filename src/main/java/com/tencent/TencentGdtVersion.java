/*
 * Holds the bundled ad SDK's version label and update stamp as plain public instance strings.
 */
package com.tencent;

public class TencentGdtVersion {
    public String mVersionName="GDT_unionNormal_Android_SDK_4.211.1081";
    public String mUpdateTime="2020-06-04";
}
