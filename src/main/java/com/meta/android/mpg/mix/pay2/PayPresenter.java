/*
 * Drives one purchase at a time for a PayView. pay validates the request, marks paying, asks the
 * RequestHandler to fill in an order and arms a 5 s timeout. The filled flag lets only the first
 * of fill or timeout act. A fill submits the order to OrderManager, and startPay hands the
 * returned PayOrder to the WeChat or Alipay Payment. Results reach the view through finishPay,
 * which also reports analytics.
 */
package com.meta.android.mpg.mix.pay2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.analytics.PayAnalytics;
import com.meta.android.mpg.mix.callbacks.FillCallback;
import com.meta.android.mpg.mix.callbacks.RequestHandler;
import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.order.OrderManager;
import com.meta.android.mpg.mix.pay.PayCallback;
import com.meta.android.mpg.mix.pay.Payment;
import com.meta.android.mpg.mix.pay.PaymentFactory;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.ui.ActivityProvider;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.InstallUtils;
import com.meta.android.mpg.mix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter extends BasePresenter<PayView> implements PayContract {

    public static final String TAG = "PayPresenter";
    /**
     * 1 selects WeChat and the install check. Any other value selects Alipay and skips the check.
     */
    private int payType;
    /**
     * True from pay until finishPay or cancelPay; while it is set, pay toasts and refuses to
     * start.
     */
    private boolean paying = false;
    /**
     * Guard shared by fillCallback and the timeout handler: whichever runs first sets it, and the
     * other returns.
     */
    private boolean filled = false;
    /**
     * Read from the filled order's "o" entry and sent with each analytics report.
     */
    private String orderNo = "";
    private int payId;
    /**
     * Payment in progress, kept so that cancelPay can reset it; cleared when its callback reports.
     */
    Payment payment;
    private RequestHandler requestHandler;

    public PayPresenter(PayView payView) {
        super(payView);
    }

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler acts only on 1001, which pay sends 5000 ms after requesting the order. A
            // fill sets filled, so a timeout after the fill does nothing; the limit covers only
            // the wait for the fill, not the payment.
            if (msg.what == 1001) {
                if (filled) {
                    return; //已经填充
                }
                filled = true;
                Logger.logWithTag(TAG, "do timeout");
                // finishPay reports the failure.
                finishPay(9, "pay timeout");
            }
        }
    };

    private void finishPay(int code, String msg) {
        paying = false;
        // Code 0 means success; any other code goes to onPayFailed and to the failure analytics.
        if (code == 0) {
            if (view != null) {
                view.onSuccess();
            }
            reportSucceeded();
        } else {
            if (view != null) {
                view.onPayFailed(code, msg);
            }
            // The report always carries code 8 whatever code reached finishPay; for example, a
            // timeout arrives as 9 and is reported as 8.
            reportFailed(8, msg);
        }
        if (view != null) {
            view.onPayFinished();
        }
    }

    private void startPay(PayOrder payInfo) {
        // With no live host activity nothing is started and the purchase fails at once.
        if (view != null && view instanceof ActivityProvider && ((ActivityProvider) view).getHostActivity() != null) {
            // payType 1 maps to "wxpay" and any other value to "alipay", so the factory never
            // returns NullPayment here.
            payment = PaymentFactory.create(payType == 1 ? "wxpay" : "alipay");
            payment.pay(((ActivityProvider) view).getHostActivity(), payInfo, new PayCallback() {
                @Override
                public void onResult(boolean success, int code, String msg) {
                    // The channel's own code is dropped, so finishPay receives only 0 or 8; for
                    // example, Alipay status 6001 arrives as 8 with the memo.
                    notifyResult(success, msg);
                    payment = null;
                }
            });
        } else {
            notifyResult(false, "pay fail");
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder(Map<String, String> order) {
        // The submit event is reported before the order request, using the orderNo just taken from
        // the fill.
        reportFilled();
        Map<String, Object> params = new HashMap<>();
        params.putAll(order);
        OrderManager.getInstance().takeOrder(params, new ResultCallback<PayOrder>() {
            @Override
            public void onError(int code, String message) {
                // 12001 and 22300 get their own view callbacks instead of a toast. Every error
                // then ends the purchase as a failure with the server message.
                switch (code) {
                    case 12001:
                        if (view != null) {
                            view.onRechargeLimited(message);
                        }
                        break;
                    case 22300:
                        if (view != null) {
                            view.onRealNameRequired(message);
                        }
                        break;
                    default:
                        showToast(message);
                        break;
                }
                notifyResult(false, message);
            }

            @Override
            public void onSuccess(PayOrder takenOrder) {
                startPay(takenOrder);
            }
        });
    }

    private void notifyResult(boolean success, String msg) {
        // For example, notifyResult(false, "x") gives finishPay(8, "x"), and a success always
        // sends the message "success".
        finishPay(success ? 0 : 8, success ? "success" : msg); //支付完成
    }

    /**
     * 检查支付场景所需应用是否安装 e.g. 微信
     */
    private boolean checkInstalled(int payType) {
        // Only WeChat needs an installed app; for any other type the check passes.
        if (payType == 1) {
            return InstallUtils.isWechatInstalled(ContextHolder.getContext());
        } else {
            return true;
        }
    }

    //**************************计费上报************************************//

    private void reportSucceeded() {
        PayAnalytics.reportPaySuccess(String.valueOf(payType), orderNo, String.valueOf(payId), "");
    }

    private void reportFailed(int code, String msg) {
        PayAnalytics.reportPayFail(String.valueOf(payType), orderNo, String.valueOf(payId), "", code, msg);
    }

    private void reportFilled() {
        PayAnalytics.reportPaySubmit(String.valueOf(payType), orderNo, String.valueOf(payId), "");
    }

    /**
     * 填充订单回调
     */
    private FillCallback fillCallback = new FillCallback() {

        @Override
        public void onFill(Map<String, String> order) {
            Logger.logWithTag(TAG, "call fill", order, filled);
            if (filled) return;//已经填充订单
            filled = true;
            Logger.logWithTag(TAG, "do fill", order);
            // A null or empty order fails the purchase at once with code 8. Because filled is now
            // set, the pending timeout does nothing.
            if (order == null || order.size() == 0) {
                finishPay(8, "pay fail");
            } else {
                // The order number is stored before submitOrder, so the submit report there
                // carries it.
                orderNo = order.get("o");
                submitOrder(order);
            }
        }

    };

    /**
     * 是否在支付
     */
    public boolean isPaying() {
        return paying;
    }

    /**
     * 支付
     */
    public void pay(final int payType, final String productId, String productName,
                    final int price, final int payId, RequestHandler requestHandler) {
        // The checks run in order: install, then busy, then handler. The first two show a toast, a
        // null handler returns silently, and none of them changes paying or calls the view.
        if (!checkInstalled(payType)) {
            showToast(ResourceUtils.getString(payType == 1 ? "mpg_not_install_weixin" : "mpg_not_install_alipay"));
            return;
        }
        if (paying) {
            showToast("\u6b63\u5728\u652f\u4ed8\u4e2d,\u8bf7\u7a0d\u540e...");
            return;
        }
        if (requestHandler == null) return;
        if (view != null) {
            view.onPayStart();
        }
        this.payType = payType;
        this.payId = payId;
        this.requestHandler = requestHandler;
        // Set before the order request, so a second pay during it is rejected.
        paying = true;
        // Re-arms the once-only guard for a new purchase and drops the old timeout, filled or not
        // (a purchase cancelled before its fill leaves one pending), so it cannot fail this one.
        filled = false;
        timeoutHandler.removeMessages(1001);
        // The guard is reset and the old timeout removed before this call, so a fill delivered
        // during it is accepted. The new timeout is armed only afterwards.
        requestHandler.requestOrder(productId, productName, price, payId, payType, "", fillCallback);
        //延迟5秒，调用超时
        timeoutHandler.sendEmptyMessageDelayed(1001, 5000);
    }

    /**
     * 取消支付
     */
    public void cancelPay() {
        // Cancelling makes no view call and does not touch the pending timeout; only the current
        // channel is reset.
        paying = false;
        Payment current = this.payment;
        if (current != null) {
            current.reset();
        }
    }
}
