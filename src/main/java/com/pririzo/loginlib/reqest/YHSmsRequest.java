/*
 * Carries a phone number and the device UUID for an SMS request; params() sets which fields
 * YHBaseRequest.create() signs.
 */
package com.pririzo.loginlib.reqest;

import android.content.Context;

import com.pririzo.core.util.Utils;

public class YHSmsRequest extends YHBaseRequest {
    protected String uuid = null;
    protected String phoneNumber;

    public YHSmsRequest(Context context, String app, String appKey, String phoneNumber) {
        super(app, appKey);
        this.phoneNumber = phoneNumber;
        uuid = Utils.getUUID(context);
    }

    @Override
    protected String[] params() {
        return new String[]{"app", "phoneNumber", "uuid", "timestamp"};
    }


}
