/*
 * Forwards payment outcomes to Unity, dropping the PaymentResult argument in both cases.
 */
package com.pririzo.notify;

import com.pririzo.config.PaymentResult;
import com.pririzo.interfaces.callback.PaymentCallbackInterface;

public class UnityPayCallback implements PaymentCallbackInterface {

    @Override
    public void onCompleteTransaction(String orderId, PaymentResult extras) {
        NotificationCenter.SendMessageToUnity("callback_completeTransaction", orderId);
    }

    @Override
    public void onFailedTransaction(String errMsg, PaymentResult extras) {
        // The failure message carries an empty payload, so the first argument never reaches Unity.
        NotificationCenter.SendMessageToUnity("callback_failedTransaction", "");
    }
}
