/*
 * Installs itself as the process-wide handler for uncaught exceptions. It logs each crash with its
 * stack trace, then passes the crash to the handler that was installed before it, which can still
 * end the process.
 */
package com.pririzo.debug;

import android.util.Log;

/**
 * Debug builds' uncaught-exception handler: logs the crash, then hands it on to the handler that
 * was there before.
 */
public class UniException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "HG-UniException";
    private static UniException uniException;

    private Thread.UncaughtExceptionHandler previousHandler;

    public static UniException getInstance() {
        if (uniException == null) {
            uniException = new UniException();
        }
        return uniException;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps init repeatable; otherwise a second call would
        // store itself as the previous handler and call itself endlessly on a crash.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaughtException in " + thread.getName(), throwable);
        // With no earlier handler, the crash is only logged and the thread ends.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
