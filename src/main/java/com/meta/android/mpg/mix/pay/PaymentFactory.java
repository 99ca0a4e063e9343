/*
 * Maps a pay type string to a Payment. "wxpay" and "alipay" return the shared singletons
 * registered in the static block, and any other key yields a new NullPayment each time.
 */
package com.meta.android.mpg.mix.pay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentFactory {
    private static Map<String, Payment> payments = new ConcurrentHashMap<>();

    static {
        payments.put("wxpay", WechatPayment.getInstance());
        payments.put("alipay", AlipayPayment.getInstance());
    }

    public static Payment create(String payType) {
        if (payments.containsKey(payType)) {
            return payments.get(payType);
        } else {
            return new NullPayment();
        }
    }
}
