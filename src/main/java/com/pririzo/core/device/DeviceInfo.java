package com.pririzo.core.device;

import android.content.Context;
import android.os.Build;

import com.pririzo.config.AppInfoUtils;
import com.pririzo.core.YHCore;
import com.pririzo.core.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and device facts the studio's libraries send. The Android id is read only once the user
 * agreed to the privacy terms (YHCore.isReady).
 */
public class DeviceInfo {

    public String packageName;
    public String appVersion;
    public String androidId;
    public JSONObject appTag;
    public String playAdId;
    public String sdkNumber;

    public DeviceInfo(Context context, String sdkNumber) {
        packageName = context.getPackageName();
        appVersion = AppInfoUtils.getVersionName(context);
        // The puts run in turn; a JSONException leaves the later key out.
        appTag = new JSONObject();
        try {
            // Null when the app has no "tag" string resource; org.json then drops the key.
            appTag.put("tag", Utils.tagValue(context, "tag"));
            appTag.put("channel", YHCore.getInstance().getChannel(context));
        } catch (JSONException ignored) {
        }
        this.sdkNumber = sdkNumber;
    }

    /**
     * Takes a new sdk number when one is given and reads the Android id once it may be read.
     */
    public void ValidationData(Context context, String sdkNumber) {
        // A null or empty number keeps the one already held.
        if (sdkNumber != null && !sdkNumber.isEmpty()) {
            this.sdkNumber = sdkNumber;
        }
        // Read at most once: after a non-null id is stored, the lookup is skipped.
        if (androidId == null && YHCore.getInstance().isReady()) {
            androidId = Utils.getAndroidId(context);
        }
    }

    /**
     * The advertising id of Google Play services; stays null on a device without them.
     */
    public void reloadPlayIds(Context context) {
        try {
            // Looked up by name, so the app builds and runs without Google Play services; a
            // missing class lands in the catch.
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            // Any failure, including the library refusing the main thread, leaves playAdId null.
            playAdId = (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            playAdId = null;
        }
    }

    public JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", packageName);
            json.put("app_version", appVersion);
            json.put("app_tag", appTag);
            // org.json drops a key put with a null value, so android_id and gaid are absent until
            // they are known.
            json.put("android_id", androidId);
            json.put("gaid", playAdId);
            json.put("uuid", Utils.getUUID(context));
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdk_number", sdkNumber);
            json.put("sdk_version", YHCore.getInstance().getSdkVersion());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
