/*
 * Reports a payment's submit, success and failure as events sharing the same four fields; a
 * failure adds its error code and message.
 */
package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.report.Event;

/**
 * The payment's steps as mpg events.
 */
public class PayAnalytics {

    public static void reportPaySubmit(String payType, String orderNo, String payId, String extra) {
        payEvent("event_pay_submit", payType, orderNo, payId, extra).report();
    }

    public static void reportPaySuccess(String payType, String orderNo, String payId, String extra) {
        payEvent("event_pay_success", payType, orderNo, payId, extra).report();
    }

    public static void reportPayFail(String payType, String orderNo, String payId, String extra, int code, String msg) {
        payEvent("event_pay_fail", payType, orderNo, payId, extra).put("err_code", code).put("err_msg", msg).report();
    }

    /**
     * Builds an event with pay type, order number, pay id and extra; each caller adds its own
     * fields and reports it.
     */
    private static Event payEvent(String name, String payType, String orderNo, String payId, String extra) {
        return Event.create(name).put("pay_type", payType).put("order_no", orderNo).put("pay_id", payId).put("extra", extra);
    }
}
