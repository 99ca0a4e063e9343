/*
 * Joins a relative API path onto the sandbox or normal base URL, chosen from EnvManager on each
 * call.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.config.EnvManager;
import com.meta.android.mpg.mix.config.UrlConfig;

/**
 * API地址构建器
 */
public class UrlBuilder {

    /**
     * 构建API地址
     *
     * @param url 不包含协议、域名的URL
     * @return 完整url
     */
    public static String build(String url) {
        String baseUrl = UrlConfig.getInstance().getBaseUrl();
        if (EnvManager.getInstance().isSandbox()) {
            baseUrl = UrlConfig.getInstance().getSandboxBaseUrl();
        }
        // Plain concatenation adds no slash, so the separator must come from the base or the path.
        return baseUrl + url;
    }

}
