/*
 * Lazily creates one Handler on the main looper under the class lock and shares it; post queues a
 * runnable to run on the main thread.
 */
package com.meta.android.mpg.mix.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class UiHandler {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
