/*
 * Reports the version code of the package that ContextHolder's context belongs to, looking it up
 * through PackageUtils on every call rather than caching it.
 */
package com.meta.android.mpg.mix.core;

import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.PackageUtils;

/**
 * The version of the app the SDK runs in.
 */
public class VersionInfo {

    private static final VersionInfo instance = new VersionInfo();

    public static VersionInfo getInstance() {
        return instance;
    }

    public long getVersionCode() {
        return PackageUtils.getVersionCode(ContextHolder.getContext().getPackageName());
    }
}
