package com.pririzo.config;

/**
 * 应用服务参数，由 SDK 配置中的 params 映射而来。
 */
public class BaseConfig {

    /**
     * Filled from the SDK's params; stays null when they have no appKey.
     */
    protected String appKey;

    public String getAppKey() {
        return appKey;
    }
}
