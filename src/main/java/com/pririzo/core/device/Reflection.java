/*
 * Reads the IMEI and the OAID and wraps each one into a one-entry map keyed by its name. The
 * result is null when the value is empty or can't be read. The IMEI getter is looked up at run
 * time, so failures land in the catch and are logged at debug level.
 */
package com.pririzo.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.pririzo.core.logger.ILogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Device identifiers read through the system services; each answers null when the value can't be
 * had, such as the IMEI without the phone permission.
 */
public class Reflection {

    public static Map<String, String> getImeiParameters(Context context, ILogger logger) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing getImei method or a refused permission both end in the catch below.
            String imei = (String) TelephonyManager.class.getMethod("getImei").invoke(telephonyManager);
            return parameters("imei", imei);
        } catch (Exception e) {
            logger.debug("getImeiParameters: " + e);
            return null;
        }
    }

    public static Map<String, String> getOaidParameters(Context context, ILogger logger) {
        String oaid = DeviceIdentifier.getOAID(context);
        if (TextUtils.isEmpty(oaid)) {
            logger.debug("getOaidParameters: no oaid");
        }
        // An empty OAID is only logged here; parameters then turns it into null.
        return parameters("oaid", oaid);
    }

    private static Map<String, String> parameters(String key, String value) {
        // An empty or null value gives null rather than an empty map, so callers only test for
        // null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
