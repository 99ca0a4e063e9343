/*
 * Constant naming the install-packages permission, for use by other code.
 */
package com.pririzo.permission;

import android.Manifest;

/**
 * 用到的权限
 */
public class Permission {
    public static final String REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;
}
