/*
 * Turns one event into the JSON that tracking sends. App and event fields come from YHConfig, the
 * event count from ActivityState, app and device facts from DeviceInfo and Build, and the event's
 * own parameters go under params. Device identifiers (Android id, IMEI, OAID) are added only once
 * YHCore reports that the user agreed. The three sources are shared references, so each call reads
 * their current state.
 */
package com.pririzo.tracklib;

import android.os.Build;

import com.pririzo.core.YHCore;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.device.Reflection;
import com.pririzo.core.util.YHFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON of an event from the config, the device, the activity state and the event's
 * parameters.
 */
public class PackageBuilder {

    private final YHConfig yhConfig;
    private final DeviceInfo deviceInfo;
    private final ActivityState activityState;

    public PackageBuilder(YHConfig yhConfig, DeviceInfo deviceInfo, ActivityState activityState) {
        this.yhConfig = yhConfig;
        this.deviceInfo = deviceInfo;
        this.activityState = activityState;
    }

    /**
     * Device identifiers may be sent only after the user agreed to the privacy terms.
     */
    public static boolean IsNeedLoad() {
        return YHCore.getInstance().isReady();
    }

    public JSONObject getEventParameters(YHEvent event, boolean isSession) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", yhConfig.appId);
            json.put("environment", yhConfig.environment);
            json.put("event_name", event.eventName);
            // This is the count as it stands now; nothing here increments it.
            json.put("event_count", activityState.eventCount);
            json.put("is_session", isSession);
            // Whole seconds since the epoch; for example, 1700000000123 ms becomes 1700000000.
            json.put("created_at", System.currentTimeMillis() / 1000);
            json.put("package_name", deviceInfo.packageName);
            json.put("app_version", deviceInfo.appVersion);
            json.put("app_tag", deviceInfo.appTag);
            json.put("channel", YHCore.getInstance().getChannel(yhConfig.context));
            json.put("platform", "android");
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdk_version", Constants.CLIENT_SDK);
            if (IsNeedLoad()) {
                // Takes the sdk prefix as the new sdk number and reads the Android id into the
                // shared DeviceInfo before it is put below.
                deviceInfo.ValidationData(yhConfig.context, yhConfig.sdkPrefix);
                json.put("android_id", deviceInfo.androidId);
                Map<String, String> imei = Reflection.getImeiParameters(yhConfig.context, YHFactory.getLogger());
                // Each lookup gives null when the value is missing or can't be read, and its key
                // is then left out.
                if (imei != null) {
                    json.put("imei", imei.get("imei"));
                }
                Map<String, String> oaid = Reflection.getOaidParameters(yhConfig.context, YHFactory.getLogger());
                if (oaid != null) {
                    json.put("oaid", oaid.get("oaid"));
                }
            }
            json.put("params", new JSONObject(event.callbackParameters));
        } catch (JSONException e) {
            YHFactory.getLogger().error(e.getMessage());
        }
        return json;
    }
}
