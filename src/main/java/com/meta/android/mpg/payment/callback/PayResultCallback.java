package com.meta.android.mpg.payment.callback;

/**
 * A payment's result: code 0 is paid.
 */
public interface PayResultCallback {
    /**
     * Any other code means not paid, and msg says why.
     */
    void onPayResult(int code, String msg);
}
