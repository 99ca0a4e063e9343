/*
 * Declares what a tracking handler offers: event tracking, resume and pause hooks, teardown, an
 * enable switch, deep links, and reads of its config, device info and SSid.
 */
package com.pririzo.tracklib.listener;

import com.pririzo.core.device.DeviceInfo;
import com.pririzo.tracklib.YHConfig;
import com.pririzo.tracklib.YHEvent;

/**
 * The tracking handler YHInstance drives.
 */
public interface IActivityHandler {
    void trackEvent(YHEvent event);

    YHConfig getYHConfig();

    DeviceInfo getDeviceInfo();

    void onResume();

    void onPause();

    void teardown();

    void setEnabled(boolean enabled);

    void setDeepLink(String url);

    String getSSid();
}
