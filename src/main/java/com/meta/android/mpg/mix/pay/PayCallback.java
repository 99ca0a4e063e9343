/*
 * Receives a payment's outcome as a success flag, a numeric code and a message.
 */
package com.meta.android.mpg.mix.pay;

public interface PayCallback {
    void onResult(boolean success, int code, String msg);
}
