package com.pririzo.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;

/**
 * One service entry of an SDK in g_sdk_config: whether it is open and the class that implements
 * it. SdkManager sets the SDK type and the SDK's params before the service is loaded.
 */
public class ServiceConfig {

    public boolean open;
    public String className;

    /**
     * Transient, so Gson neither reads these from g_sdk_config nor writes them out; only
     * SdkManager's setters fill them.
     */
    private transient String type;
    private transient JsonElement config;

    public boolean isOpen() {
        return open;
    }

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsonElement getConfig() {
        return config;
    }

    public void setConfig(JsonElement config) {
        this.config = config;
    }

    /**
     * A service can be loaded once it names its class and SdkManager has set its type.
     */
    public boolean isConfigSuccess() {
        // The open flag is not checked here: a closed service with a class name and a type still
        // passes.
        return !TextUtils.isEmpty(className) && !TextUtils.isEmpty(type);
    }
}
