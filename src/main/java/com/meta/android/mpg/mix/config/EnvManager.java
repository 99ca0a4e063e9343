package com.meta.android.mpg.mix.config;

import android.content.Context;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * Whether the SDK talks to the sandbox server: the app's bool resource mpg_sandbox, off by default.
 */
public class EnvManager {

    private static final EnvManager instance = new EnvManager();

    public static EnvManager getInstance() {
        return instance;
    }

    public boolean isSandbox() {
        Context context = ContextHolder.getContext();
        // Before ContextHolder has a context, this answers false.
        if (context == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("mpg_sandbox", "bool", context.getPackageName());
        // An app without the resource gets id 0 and stays off the sandbox.
        return id != 0 && context.getResources().getBoolean(id);
    }
}
