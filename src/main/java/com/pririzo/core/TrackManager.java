/*
 * Keeps one BaseAppTrack per SDK type, each created from the class name in its service config, and
 * repeats every tracking call to all of them. initServiceConfig stores the tracker in both the
 * type map and the lifecycle list, and only then passes it the config. Device information comes
 * from the first tracker that reports a non-empty string.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.interfaces.LifeCycleInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackManager extends BaseManager implements AppTrackInterface {
    private static final String TAG = "HG-TrackManager";

    /**
     * One tracker per SDK type; a later config with the same type replaces the entry.
     */
    private Map<String, BaseAppTrack> appTrackMap = new HashMap<>();

    /**
     * Holds every loaded tracker in load order. Entries are never replaced, unlike in the map, so
     * a repeated type leaves both trackers here.
     */
    private List<LifeCycleInterface> lifeCycleInterfaces = new ArrayList<>();

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        BaseAppTrack baseAppTrack = loadService(serviceConfig.getClassName(), BaseAppTrack.class);
        // The tracker is stored in both collections before its own initServiceConfig runs.
        appTrackMap.put(serviceConfig.getType(), baseAppTrack);
        lifeCycleInterfaces.add(baseAppTrack);
        baseAppTrack.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Iterates the map's values, whose order HashMap leaves unspecified; the list from
        // commonInterfaces keeps load order instead.
        for (BaseAppTrack track : appTrackMap.values()) {
            track.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    protected List<LifeCycleInterface> commonInterfaces() {
        // Returns the live list that initServiceConfig appends to, not a copy.
        return lifeCycleInterfaces;
    }

    @Override
    public void onUserAgrees(Activity activity) {
        // Adds nothing to the base class behaviour.
        super.onUserAgrees(activity);
    }

    @Override
    public void onSDKInit(Activity activity, String sdk) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.onSDKInit(activity, sdk);
        }
    }

    @Override
    public void ShowAdDebugger() {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.ShowAdDebugger();
        }
    }

    @Override
    public void AddProgressionEvent(int status, String name, String level, String value) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.AddProgressionEvent(status, name, level, value);
        }
    }

    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.TrackWithEventToken(eventName, eventToken);
        }
    }

    @Override
    public void Track(String eventName) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.Track(eventName);
        }
    }

    @Override
    public void Track(String eventName, String value) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.Track(eventName, value);
        }
    }

    @Override
    public void Track(String eventName, HashMap<String, String> params) {
        for (BaseAppTrack track : appTrackMap.values()) {
            track.Track(eventName, params);
        }
    }

    @Override
    public String GetDeviceInformation() {
        // With several trackers the result depends on the map's iteration order; for example,
        // values null and "abc" give "abc".
        for (BaseAppTrack track : appTrackMap.values()) {
            String deviceInfo = track.GetDeviceInformation();
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                return deviceInfo;
            }
        }
        // Reached when there are no trackers, or when every tracker reports null or an empty
        // string.
        Log.e(TAG, "GetDeviceInformation: null");
        return "";
    }
}
