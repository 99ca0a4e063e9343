/*
 * Keeps a few user flags (first open, agreement accepted, no ads) as one JSON string in
 * SharedPreferences, alongside static helpers that read and write single typed values. The
 * singleton is loaded lazily from key yh_userdata in the default file shareLocalConfig, and
 * writeData stores it back under the same key. The setters change memory only, so writeData must
 * follow for a change to survive a restart.
 */
package com.pririzo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.pririzo.core.SdkManager;

public class UserData {
    private final static String TAG = "HG-UserData";
    private static UserData yhUserData;
    private static Gson gson = new Gson();

    public static UserData getInstance() {
        if (yhUserData == null) {
            loadData();
        }
        return yhUserData;
    }

    public static void loadData() {
        String json = UserData.getLocalData("yh_userdata", "");
        if (json != "") {
            try {
                // Gson fills only the fields present in the JSON. A missing flag keeps the value
                // set by its field initializer.
                yhUserData = gson.fromJson(json, UserData.class);
            } catch (Exception e) {
                Log.d(TAG, "loadData: " + e.getMessage());
            }
        } else {
            Log.d(TAG, "loadData: null");
        }
        // A missing value, an unparsable one or a null parse result all fall back to a fresh
        // instance with firstOpen true and the other flags false.
        if (yhUserData == null) {
            yhUserData = new UserData();
        }
    }

    public void writeData() {
        // Saves the shared instance. commit writes synchronously before returning.
        UserData.setLocalData("yh_userdata", gson.toJson(yhUserData));
    }

    public static <T> void setLocalData(String name, String key, T saveObj) {
        // An empty name or the text "null" falls back to the default file.
        if (name.isEmpty() || name.equals("null")) {
            name = "shareLocalConfig";
        }
        SharedPreferences sp =
                SdkManager.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only Float, Integer, String and Boolean values are stored. Any other type, including
        // null, commits with no change.
        if (saveObj instanceof Float) {
            editor.putFloat(key, (Float) saveObj);
        } else if (saveObj instanceof Integer) {
            editor.putInt(key, (Integer) saveObj);
        } else if (saveObj instanceof String) {
            editor.putString(key, (String) saveObj);
        } else if (saveObj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) saveObj);
        }
        editor.commit();
    }

    public static <T> void setLocalData(String key, T saveObj) {
        setLocalData("shareLocalConfig", key, saveObj);
    }


    public static <T> T getLocalData(String name, String key, T defObj) {
        if (name.isEmpty() || name.equals("null")) {
            name = "shareLocalConfig";
        }
        SharedPreferences sp =
                SdkManager.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sp == null) {
            return defObj;
        }
        Object obj = sp.getAll().get(key);
        if (obj != null) {
            // This unchecked cast returns the stored value as is, so defObj must match the stored
            // type. For example, reading a stored Integer with default "" fails with
            // ClassCastException at the caller's assignment.
            return (T) obj;
        }
        return defObj;
    }

    public static <T> T getLocalData(String key, T defObj) {
        return getLocalData("shareLocalConfig", key, defObj);
    }


    boolean firstOpen = true;
    boolean agreement = false;
    boolean noAds = false;

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public boolean isNoAds() {
        return noAds;
    }

    public void setNoAds(boolean noAds) {
        this.noAds = noAds;
    }


}
