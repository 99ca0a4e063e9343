package com.pririzo.loginlib.reqest;

/**
 * Binds a phone number, proven by the code sent to it, to the logged-in account; it sends and
 * signs what a phone login does.
 */
public class YHBindPhoneRequest extends YHPhoneLoginRequest {

    public YHBindPhoneRequest(String app, String appKey, String phoneNumber, String code) {
        // Overrides nothing, so its fields and signed names are those of a phone login.
        super(app, appKey, phoneNumber, code);
    }
}
