/*
 * Asks the login server for the game's real-name config, naming only app and timestamp as its
 * parameters.
 */
package com.pririzo.loginlib.reqest;

/**
 * Asks for the game's real-name config.
 */
public class YHRealConfigRequest extends YHBaseRequest {

    public YHRealConfigRequest(String app, String appKey) {
        super(app, appKey);
    }

    @Override
    protected String[] params() {
        return new String[]{"app", "timestamp"};
    }
}
