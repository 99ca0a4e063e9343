/*
 * Returns the SDK version as one fixed int constant.
 */
package com.meta.android.mpg.mix.util;

public class SdkInfo {

    private static final int SDK_VERSION = 30100;

    public static int getSdkVersion() {
        return SDK_VERSION;
    }
}
