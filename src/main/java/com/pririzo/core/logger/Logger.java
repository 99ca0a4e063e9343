package com.pririzo.core.logger;

import android.util.Log;

import java.util.Locale;

/**
 * Writes to the Android log under one tag.
 */
public class Logger implements ILogger {

    private static final String TAG = "HG-YH";

    @Override
    public void debug(String message, Object... parameters) {
        Log.d(TAG, format(message, parameters));
    }

    @Override
    public void info(String message, Object... parameters) {
        Log.i(TAG, format(message, parameters));
    }

    @Override
    public void error(String message, Object... parameters) {
        Log.e(TAG, format(message, parameters));
    }

    /**
     * This logger has one fixed level (all goes to the Android log), so there is nothing to lock.
     */
    @Override
    public void lockLogLevel() {
    }

    private String format(String message, Object... parameters) {
        // Without parameters the message is not used as a format, so "100%" logs as it is instead
        // of throwing. Locale.US keeps 1.5 from becoming "1,5".
        return parameters.length == 0 ? message : String.format(Locale.US, message, parameters);
    }
}
