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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fans every tracking call out to each loaded tracking SDK.
 */
public class TrackManager extends BaseManager implements AppTrackInterface {
    private static final String TAG = "HG-TrackManager";

    /**
     * Keyed by SDK type, so a second tracking service of the same type replaces the first in this
     * map. The lifecycle list still keeps both, so they stay in that list even though only one
     * remains here.
     */
    private Map<String, BaseAppTrack> appTrackMap = new HashMap<>();

    private List<LifeCycleInterface> lifeCycleInterfaces = new ArrayList<>();

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // Assumes loadService returns non-null. A null result would be stored and then fail on the
        // call two lines down, inside SdkManager's catch.
        BaseAppTrack baseAppTrack = loadService(serviceConfig.getClassName(), BaseAppTrack.class);
        appTrackMap.put(serviceConfig.getType(), baseAppTrack);
        lifeCycleInterfaces.add(baseAppTrack);
        baseAppTrack.initServiceConfig(serviceConfig);
    }

    @Override
    public void onApplicationCreate(Application application) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onApplicationCreate(application);
        }
    }

    /**
     * The creation callbacks iterate the map directly, while the other lifecycle events come from
     * BaseManager through commonInterfaces, which holds the list. A replaced duplicate therefore
     * still receives those other events.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onCreate(activity, savedInstanceState);
        }
    }

    @Override
    protected List<LifeCycleInterface> commonInterfaces() {
        return lifeCycleInterfaces;
    }

    @Override
    public void onUserAgrees(Activity activity) {
        super.onUserAgrees(activity);
    }

    @Override
    public void onSDKInit(Activity activity, String gameUnityActivityClassName) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onSDKInit(activity, gameUnityActivityClassName);
        }
    }

    @Override
    public void ShowAdDebugger() {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().ShowAdDebugger();
        }
    }

    @Override
    public void AddProgressionEvent(int status, String name, String level, String value) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().AddProgressionEvent(status, name, level, value);
        }
    }

    @Override
    public void TrackWithEventToken(String eventToken, String jsonParams) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().TrackWithEventToken(eventToken, jsonParams);
        }
    }

    @Override
    public void Track(String eventName) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().Track(eventName);
        }
    }

    @Override
    public void Track(String eventName, String jsonParams) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().Track(eventName, jsonParams);
        }
    }

    @Override
    public void Track(String eventName, HashMap<String, String> params) {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().Track(eventName, params);
        }
    }

    /**
     * Returns the first non-empty value in HashMap iteration order, which is not defined across
     * SDKs. If every SDK returns null or empty, or none are loaded, the result is "" and never
     * null.
     */
    @Override
    public String GetDeviceInformation() {
        Iterator<BaseAppTrack> iterator = appTrackMap.values().iterator();
        while (iterator.hasNext()) {
            String deviceInfo = iterator.next().GetDeviceInformation();
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                return deviceInfo;
            }
        }
        Log.e(TAG, "GetDeviceInformation: null");
        return "";
    }
}
