/*
 * Checks for WeChat by asking the package manager for its package info; a NameNotFoundException
 * means it is not installed.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
