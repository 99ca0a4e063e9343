/*
 * Writes debug lines under the MpgSDK tag, or MpgSDK-<tag> for tagged calls; the varargs methods
 * join their parts with single spaces, the others log the message as given.
 */
package com.meta.android.mpg.mix.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's log: the parts of a message are joined with spaces.
 */
public class Logger {

    private static final String TAG = "MpgSDK";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    /**
     * The first part is the tag.
     */
    public static void logTagged(Object... parts) {
        // The parts after the first are copied into a new array so only they are joined: ("pay",
        // "ok", 3) logs "ok 3" under MpgSDK-pay.
        logWithTag(String.valueOf(parts[0]), Arrays.copyOfRange(parts, 1, parts.length));
    }

    public static void logWithTag(String tag, Object... parts) {
        Log.d(TAG + "-" + tag, join(parts));
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(TAG + "-" + tag, message);
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // The space is added only once the builder holds text, so no separator leads the line.
            builder.append(builder.length() == 0 ? "" : " ").append(part);
        }
        return builder.toString();
    }
}
