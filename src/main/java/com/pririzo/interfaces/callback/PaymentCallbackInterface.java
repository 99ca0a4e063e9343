/*
 * Receives the outcome of a payment, identified by its serial number, with a PaymentResult whether
 * it completed or failed.
 */
package com.pririzo.interfaces.callback;

import com.pririzo.config.PaymentResult;

/*********
 *  支付结果回调接口
 *************/

public interface PaymentCallbackInterface {
    void onCompleteTransaction(String serialNum, PaymentResult result);
    void onFailedTransaction(String serialNum,PaymentResult result);
}
