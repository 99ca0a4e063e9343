package com.pririzo.core.util;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * 设备与应用信息工具
 */
public class Utils {

    /**
     * The app's string resource of that name, such as "tag" or "channel"; null when there is none.
     */
    public static String tagValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier answers 0 when no such resource exists.
        return id == 0 ? null : context.getString(id);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The wlan0 hardware address as "aa:bb:..."; null when the device shows none.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // Null when there is no wlan0 or it shows no address.
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lowercase hex digits, joined by colons: {0x0a, (byte)
                // 0xff} gives "0a:ff".
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A random id made on the first call and kept, so it stays the same for this install.
     */
    public static String getUUID(Context context) {
        String uuid = LocalData.getUserLocalData(context, "deviceInfo", "uuid", null);
        // Clearing the app's data removes the stored id, and the next call makes a new one.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            LocalData.setUserLocalData(context, "deviceInfo", "uuid", uuid);
        }
        return uuid;
    }
}
