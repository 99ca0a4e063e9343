/*
 * Contract a tracking service implements: named events with no value, one value or a map of
 * values, progression events, and a device description as text.
 */
package com.pririzo.interfaces;

import java.util.HashMap;

/**
 * 统计服务接口
 */
public interface AppTrackInterface {
    void AddProgressionEvent(int status, String mainStage, String subStage, String value);

    void Track(String eventName);

    void Track(String eventName, String value);

    void Track(String eventName, HashMap<String, String> values);

    void TrackWithEventToken(String eventName, String value);

    void ShowAdDebugger();

    String GetDeviceInformation();
}
