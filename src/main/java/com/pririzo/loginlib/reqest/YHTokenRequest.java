package com.pririzo.loginlib.reqest;

/**
 * Asks the server to validate a saved token.
 */
public class YHTokenRequest extends YHBaseRequest {
    protected String token;

    public YHTokenRequest(String app, String appKey, String token) {
        super(app, appKey);
        this.token = token;
    }

    @Override
    protected String[] params() {
        // The saved token is one of the signed names.
        return new String[]{"app", "token", "timestamp"};
    }
}
