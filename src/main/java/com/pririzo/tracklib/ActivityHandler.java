/*
 * Sends analytics events for the app. getInstance validates the config and, when a process name is
 * set, builds no handler in any other process. Construction loads device info, a new ActivityState
 * and InternalState, and the stored track user id. trackEvent queues each event on a single-thread
 * executor, where trackEventI builds the JSON payload with PackageBuilder, adds the track user id
 * and posts it to the production or test endpoint; a user id returned by the server replaces and
 * persists the local one. For app_open, trackOldEvent also posts a separate payload to trackUri
 * when the probed AppTrack class is absent.
 */
package com.pririzo.tracklib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pririzo.core.YHCore;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.device.Reflection;
import com.pririzo.core.logger.ILogger;
import com.pririzo.core.scheduler.SingleThreadCachedScheduler;
import com.pririzo.core.scheduler.ThreadExecutor;
import com.pririzo.core.util.LocalData;
import com.pririzo.core.util.YHFactory;
import com.pririzo.loginlib.YHLogin;
import com.pririzo.tracklib.listener.IActivityHandler;
import com.pririzo.tracklib.network.EventData;
import com.pririzo.core.tools.HTTPTools;
import com.pririzo.core.tools.response.HttpDataResponse;
import com.pririzo.tracklib.network.OldResult;
import com.pririzo.core.tools.response.Result;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHandler implements IActivityHandler {
    private static String trackUri = "https://pubapi.studio-host.example/api/sdk/v1/event";
    /**
     * Set by init from whether the AppTrack class can be loaded; when it is true, trackOldEvent
     * sends nothing.
     */
    private boolean hasOld;

    private DeviceInfo deviceInfo;
    private YHConfig yhConfig;
    private ILogger logger;
    private ActivityState activityState;
    private String basePath;
    private String gdprPath;
    private String subscriptionPath;
    private SessionParameters sessionParameters;
    private InternalState internalState;
    /**
     * Loaded from local storage in init, replaced by the server's id in trackEventI's success
     * callback, and returned by getSSid.
     */
    private String trackUserId;
    private String deepLink;
    /**
     * Uses a single worker thread, so tracked events are built one at a time in submission order
     * and the eventCount increments do not interleave.
     */
    private ThreadExecutor executor = new SingleThreadCachedScheduler("ActivityHandler");


    public Context getContext() {
        return null;
    }

    public ActivityState getActivityState() {
        return null;
    }

    public String getAdid() {
        return null;
    }

    public YHAttribution getAttribution() {
        return null;
    }

    public SessionParameters getSessionParameters() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public static ActivityHandler getInstance(YHConfig yhConfig) {
        if (yhConfig == null) {
            YHFactory.getLogger().error("YHConfig missing");
            return null;
        }

        // With no processName set, the process check is skipped and a handler is always created.
        if (yhConfig.processName != null) {
            int myProcessId = android.os.Process.myPid();

            ActivityManager manager = (ActivityManager) yhConfig.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null)
                return null;

            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

            // Only the entry for this process id matters. If its name differs from the configured
            // one, ignoring case, initialization is skipped; if no entry matches, the loop ends
            // and a handler is created.
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid != myProcessId)
                    continue;

                if (!processInfo.processName.equalsIgnoreCase(yhConfig.processName)) {
                    YHFactory.getLogger().info("Skipping initialization in background process (%s)", processInfo.processName);
                    return null;
                }
                break;
            }
        }

        return new ActivityHandler(yhConfig);
    }

    private ActivityHandler(YHConfig yhConfig) {
        // init must run first because it creates internalState, which the following lines write
        // into.
        this.init(yhConfig);
        this.logger = YHFactory.getLogger();
        this.logger.lockLogLevel();
        // A null startEnabled means enabled.
        this.internalState.enabled = yhConfig.startEnabled != null
                ? yhConfig.startEnabled
                : true;
        this.internalState.offline = yhConfig.startOffline;
        this.internalState.background = true;
        this.internalState.delayStart = false;
        this.internalState.updatePackages = false;
        this.internalState.sessionResponseProcessed = false;
        this.internalState.firstSdkStart = false;
        this.internalState.preinstallHasBeenRead = false;
    }

    public void init(YHConfig config) {
        deviceInfo = YHCore.getInstance().getDeviceInfoObject(config.context, config.sdkPrefix);
        activityState = new ActivityState();
        internalState = new InternalState();
        yhConfig = config;
        try {
            // Only the presence of this class is probed; nothing from it is used here.
            Class.forName("com.pririzo.track.AppTrack");
            hasOld = true;
            Log.d("AppTrack", " has old");
        } catch (ClassNotFoundException e) {
            Log.d("AppTrack", "not has old");
            hasOld = false;
        }
        this.loadTrackUserId();
    }

    private void trackOldEvent(final YHEvent event) {
        if (hasOld) {
            return;
        }
        // Only app_open events get the extra payload; all other events leave this method without a
        // request.
        if (event.eventName.contentEquals("app_open")) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("package_name", deviceInfo.packageName);
                jsonObj.put("platform", "android");
                jsonObj.put("app_version", deviceInfo.appVersion);
                jsonObj.put("app_tag", deviceInfo.appTag);
                jsonObj.put("channel", YHInstance.getInstance().getChannel(yhConfig.context));
                jsonObj.put("android_id", deviceInfo.androidId);
                // IMEI and OAID are added only when PackageBuilder.IsNeedLoad() returns true, and
                // each is added only if its lookup returns a map.
                if (PackageBuilder.IsNeedLoad()) {
                    Map<String, String> imei = Reflection.getImeiParameters(yhConfig.context, logger);
                    if (imei != null) {
                        jsonObj.put("imei", imei.get("imei"));
                    }
                    Map<String, String> oaidjson = Reflection.getOaidParameters(yhConfig.context, logger);
                    if (oaidjson != null) {
                        jsonObj.put("oaid", oaidjson.get("oaid"));
                    }
                }
                jsonObj.put("user_id", trackUserId);
                jsonObj.put("sdk_version", Constants.CLIENT_SDK);
                jsonObj.put("model", Build.MODEL);
                jsonObj.put("os", Build.VERSION.RELEASE);
                jsonObj.put("event_name", event.eventName);
                jsonObj.put("deep_link", YHInstance.getInstance().getDeepLink());
                // account_id is left out of the payload when getAccountId returns null.
                if (YHLogin.getInstance().getAccountId() != null) {
                    jsonObj.put("account_id", YHLogin.getInstance().getAccountId());
                }

                // Failures are only printed and success only logs the returned code; nothing is
                // retried or stored.
                HTTPTools.post(trackUri, jsonObj.toString(), new HttpDataResponse<OldResult>() {
                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onSuccess(OldResult data) {
                        logger.debug("yhtrack success code = " + data.getCode());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void trackEventI(final YHEvent event) {
        trackOldEvent(event);
        // Incremented before PackageBuilder receives activityState, so the count it is given
        // already includes this event.
        activityState.eventCount++;
        PackageBuilder packageBuilder = new PackageBuilder(yhConfig, deviceInfo, activityState);
        JSONObject jsonObject = packageBuilder.getEventParameters(event, false);

        try {
            // Writes the locally stored id as user_id; a JSONException here is printed and the
            // event is still sent.
            jsonObject.put("user_id", trackUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These are substring matches, so a name such as "Event_GameRunTime_5m" also qualifies.
        // For these events, when IsNeedLoad() is false, the IMEI, device id and MEID fields are
        // removed in both singular and plural form before sending.
        if (event.eventName.contains("Event_GameRunTime") || event.eventName.contains("heartbeat")) {
            if (!PackageBuilder.IsNeedLoad()) {
                Log.d("YHTrack", "Event_GameRunTime: set null imei, oaid");
                try {
                    jsonObject.remove("imei");
                    jsonObject.remove("device_id");
                    jsonObject.remove("imeis");
                    jsonObject.remove("device_ids");

                    jsonObject.remove("meid");
                    jsonObject.remove("meids");

                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }

        String uri;
        // Only the exact string "production" selects BASE_URI; null or any other environment posts
        // to the test endpoint.
        if ("production".equals(yhConfig.environment)) {
            uri = Constants.BASE_URI;
        } else {
            uri = "https://pub-test.studio-host.example/api/sdk/v1/event";
        }
        HTTPTools.post(uri, jsonObject.toString(), new HttpDataResponse<Result<EventData>>() {
            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(Result<EventData> data) {
                // Example: with stored id "" and server id "u1", the two differ, so "u1" is kept
                // and saved. An equal id leaves storage untouched, and a failed or id-less
                // response changes nothing.
                if (data.isSuccess() && data.getData().getUserId() != null) {
                    if (trackUserId == null) {
                        trackUserId = data.getData().getUserId();
                        saveTrackUserId();
                    } else if (!trackUserId.contentEquals(data.getData().getUserId())) {
                        trackUserId = data.getData().getUserId();
                        saveTrackUserId();
                    }
                }
            }
        });
    }

    @Override
    public void trackEvent(final YHEvent event) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                trackEventI(event);
            }
        });
    }

    @Override
    public YHConfig getYHConfig() {
        return yhConfig;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void teardown() {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setDeepLink(String url) {
        deepLink = url;
    }

    private void saveTrackUserId() {
        // Stored under the same userInfo section and trackUserId key that loadTrackUserId reads.
        LocalData.setUserLocalData(yhConfig.context, "userInfo", "trackUserId", trackUserId);
    }

    private void loadTrackUserId() {
        // Defaults to an empty string when nothing is saved, so the first successful response
        // carrying a user id replaces it.
        trackUserId = LocalData.getUserLocalData(yhConfig.context, "userInfo", "trackUserId", "");

    }

    @Override
    public String getSSid() {
        return trackUserId;
    }

    /**
     * Non-static inner class holding the handler's flags; it is created in init and filled by the
     * constructor. The constructor leaves firstLaunch at Java's default of false. Most flags have
     * a getter and a negated twin.
     */
    public class InternalState {
        boolean sessionResponseProcessed;
        boolean enabled;
        boolean offline;
        boolean background;
        boolean delayStart;
        boolean updatePackages;
        boolean firstLaunch;
        boolean firstSdkStart;
        boolean preinstallHasBeenRead;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isDisabled() {
            return !enabled;
        }

        public boolean isOffline() {
            return offline;
        }

        public boolean isOnline() {
            return !offline;
        }

        public boolean isInBackground() {
            return background;
        }

        public boolean isInForeground() {
            return !background;
        }

        public boolean isInDelayedStart() {
            return delayStart;
        }

        public boolean isNotInDelayedStart() {
            return !delayStart;
        }

        public boolean itHasToUpdatePackages() {
            return updatePackages;
        }

        public boolean isFirstLaunch() {
            return firstLaunch;
        }

        public boolean isNotFirstLaunch() {
            return !firstLaunch;
        }

        public boolean hasSessionResponseNotBeenProcessed() {
            return !sessionResponseProcessed;
        }

        public boolean hasFirstSdkStartOcurred() {
            return firstSdkStart;
        }

        public boolean hasFirstSdkStartNotOcurred() {
            return !firstSdkStart;
        }

        public boolean hasPreinstallBeenRead() {
            return preinstallHasBeenRead;
        }
    }

}
