/*
 * Lets a service take in its ServiceConfig, with its type and parameters.
 */
package com.pririzo.interfaces;

import com.pririzo.config.ServiceConfig;

/**
 * 服务配置接口
 */
public interface ServiceInterface {
    void initServiceConfig(ServiceConfig serviceConfig);
}
