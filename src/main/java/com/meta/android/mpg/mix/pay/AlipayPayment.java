/*
 * Runs an Alipay payment. pay stores the callback and starts a background thread that calls the
 * blocking PayTask.payV2 with the order string. That thread posts the result map to a main-thread
 * handler, which turns it into one callback call with a success flag, a numeric status and the
 * memo.
 */
package com.meta.android.mpg.mix.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.util.Logger;

import java.util.Map;

final class AlipayPayment implements Payment {

    /**
     * Callback of the payment in progress. It is set by pay and cleared after the first delivered
     * result, so a later message with what 1 calls nothing.
     */
    private PayCallback callback;

    /**
     * The handler is bound to the main looper, so the callback runs on the UI thread and not on
     * the worker thread that waited for PayTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.obj instanceof Map) {
                    Map alipayResult = (Map) msg.obj;
                    Logger.log("alipay result: " + alipayResult);
                    String memo = (String) alipayResult.get("memo");
                    String resultStatus = (String) alipayResult.get("resultStatus");
                    if (callback != null) {
                        // Only status "9000" counts as success. For example, "6001" gives success
                        // false, code 6001 and the memo as the message.
                        boolean success = TextUtils.equals(resultStatus, "9000");
                        int status = Integer.parseInt(resultStatus);
                        callback.onResult(success, status, memo);
                        callback = null;
                    }
                }
            }
        }
    };

    private AlipayPayment() {
    }

    public static AlipayPayment getInstance() {
        return Holder.instance;
    }

    @Override
    public void reset() {

    }

    @Override
    public void pay(Activity activity, PayOrder payInfo, PayCallback callback) {
        // This overwrites any earlier callback, so if pay is called again before a result arrives,
        // only the newer callback is called.
        this.callback = callback;
        startAlipay(activity, payInfo.alipay.orderString);
    }

    void startAlipay(Activity activity, String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the SDK flow returns, which is why it runs on the new thread
                // started below.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // what 1 is the only code that handleMessage acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    private static class Holder {
        /**
         * The instance is built when the JVM initializes Holder on the first getInstance call, and
         * every caller shares it.
         */
        private static final AlipayPayment instance = new AlipayPayment();
    }
}
