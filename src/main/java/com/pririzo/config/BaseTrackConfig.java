/*
 * Read-only tracking parameters: app id, secret and debug flag. Unlike BasePaymentConfig, it has
 * no app key.
 */
package com.pririzo.config;

/**
 * 统计服务参数
 */
public class BaseTrackConfig {

    protected String appId;
    protected String appSecret;
    protected boolean debug;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebug() {
        return debug;
    }
}
