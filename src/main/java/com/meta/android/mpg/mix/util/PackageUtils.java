package com.meta.android.mpg.mix.util;

import android.content.pm.PackageManager;

/**
 * Versions of installed packages.
 */
public class PackageUtils {

    /**
     * The installed version code of that package; -1 when it is not installed.
     */
    public static long getVersionCode(String packageName) {
        try {
            // Catching RuntimeException also turns a null context before ContextHolder.init into
            // -1.
            return ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }
}
