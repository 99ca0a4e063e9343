/*
 * Hands out two fixed base addresses, live and sandbox, through one instance made when the class
 * loads; the choice between them is left to callers.
 */
package com.meta.android.mpg.mix.config;

/**
 * The mpg server's base addresses.
 */
public class UrlConfig {

    private static final String BASE_URL = "https://app.game-sdk.example/";
    private static final String SANDBOX_BASE_URL = "https://pub-test.game-sdk.example/";
    private static final UrlConfig instance = new UrlConfig();

    public static UrlConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return BASE_URL;
    }

    public String getSandboxBaseUrl() {
        return SANDBOX_BASE_URL;
    }
}
