package com.meta.android.mpg.mix.core;

import android.app.Application;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * Whether the game runs inside a host app's virtual space rather than installed on the phone:
 * then its process belongs to the host, whose package name this gives.
 */
public class EnvHelper {

    private static final EnvHelper instance = new EnvHelper();

    public static EnvHelper getInstance() {
        return instance;
    }

    public boolean isVirtual() {
        // True when the process's package differs from the game context's own package.
        return !getPackageName().equals(ContextHolder.getContext().getPackageName());
    }

    /**
     * The package of the app whose process this is.
     */
    public String getPackageName() {
        String process = Application.getProcessName();
        // A secondary process is named like package:suffix, so the part before the colon is the
        // package. With no process name, the game's own package is used, and isVirtual is then
        // false.
        return process == null ? ContextHolder.getContext().getPackageName() : process.split(":")[0];
    }
}
