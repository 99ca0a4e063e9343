package com.pririzo.config;

/**
 * 支付服务参数
 */
public class BasePaymentConfig extends BaseConfig {
}
