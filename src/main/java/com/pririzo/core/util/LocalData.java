/*
 * Reads and writes string values in private SharedPreferences files whose names the caller gives.
 */
package com.pririzo.core.util;

import android.content.Context;

/**
 * Strings kept in a named SharedPreferences file.
 */
public class LocalData {

    public static void setUserLocalData(Context context, String name, String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getUserLocalData(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
