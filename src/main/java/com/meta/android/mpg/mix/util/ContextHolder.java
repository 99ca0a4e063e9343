package com.meta.android.mpg.mix.util;

import android.content.Context;

/**
 * The application context of the SDK, set once by the init path.
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context context) {
        // Only the first init counts. The application context is stored so no activity is held.
        if (ContextHolder.context == null) {
            ContextHolder.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}
