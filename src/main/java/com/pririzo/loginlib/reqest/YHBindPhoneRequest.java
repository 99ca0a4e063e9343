package com.pririzo.loginlib.reqest;

/**
 * Binds a phone number, proven by the code sent to it, to the logged-in account.
 */
public class YHBindPhoneRequest extends YHBaseRequest {
    protected String phoneNumber;
    protected String code;

    public YHBindPhoneRequest(String app, String appKey, String phoneNumber, String code) {
        super(app, appKey);
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    protected String[] params() {
        return new String[]{"app", "phoneNumber", "code", "timestamp"};
    }
}
