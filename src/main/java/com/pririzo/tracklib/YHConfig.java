package com.pririzo.tracklib;

import android.content.Context;

/**
 * What the tracking SDK starts with: the app's id and secret and the environment ("production"
 * or "sandbox").
 */
public class YHConfig {

    public Context context;
    public Context activityContext;
    public String appId;
    public String appSecret;
    public String environment;
    /**
     * Set to run tracking only in the process of this name; null runs it in any process.
     */
    public String processName;
    /**
     * This is boxed, so it can be null, unlike startOffline.
     */
    public Boolean startEnabled;
    public boolean startOffline;
    public String sdkPrefix = "";

    public YHConfig(Context activityContext, String appId, String appSecret, String environment) {
        // The application context is kept apart from the activity passed in; activityContext holds
        // that activity itself.
        this.context = activityContext.getApplicationContext();
        this.activityContext = activityContext;
        this.appId = appId;
        this.appSecret = appSecret;
        this.environment = environment;
    }
}
