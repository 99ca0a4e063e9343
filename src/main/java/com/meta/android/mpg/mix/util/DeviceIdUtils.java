/*
 * Prefers the system Android id and falls back to a random UUID kept in private preferences, so
 * the fallback stays the same across calls.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's Android id, or an id made once and kept where the device gives none.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("mpg_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes in the background; the id is returned at once, and later calls read
            // it back from the preferences.
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
