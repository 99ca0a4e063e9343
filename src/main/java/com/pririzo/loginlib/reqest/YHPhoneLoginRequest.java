package com.pririzo.loginlib.reqest;

/**
 * Logs in with a phone number and the code sent to it.
 */
public class YHPhoneLoginRequest extends YHBaseRequest {
    protected String phoneNumber;
    protected String code;

    public YHPhoneLoginRequest(String app, String appKey, String phoneNumber, String code) {
        super(app, appKey);
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    protected String[] params() {
        // The names the signature covers; phoneNumber and code are the fields set here.
        return new String[]{"app", "phoneNumber", "code", "timestamp"};
    }
}
