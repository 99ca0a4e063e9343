package com.meta.android.mpg.mix.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meta.android.mpg.mix.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.mix.lifecycle.ActivityLifecycleManager;
import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.order.OrderManager;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.util.Logger;

import java.util.HashMap;
import java.util.Map;

class WechatPayment implements Payment {

    private static final String TAG = "WechatPayment";

    /**
     * A new WebView is created by each startPay and destroyed in resetPolling.
     */
    private WebView webView;
    /**
     * Set by pay. Every result path checks it for null before calling it.
     */
    private PayCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls run so far for the current order. pollRunnable compares it with 3, and schedulePoll
     * derives the delay from it.
     */
    private int pollCount;
    /**
     * Order number that queryOrder sends; each startPay replaces it.
     */
    private String orderNo;

    /**
     * Only schedulePoll posts this runnable. Because the same instance is reused, removeCallbacks
     * in resetPolling can cancel a pending poll.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("\u6267\u884c\u8f6e\u8be2\u2014\u2014" + pollCount);
            // After four queries that report unpaid (the one on return plus three polls), the
            // flow gives up with code 8 and stops polling.
            if (pollCount >= 3) {
                if (callback != null) {
                    callback.onResult(false, 8, "\u652f\u4ed8\u5931\u8d25\u6216\u652f\u4ed8\u4e2d");
                }
                resetPolling();
            } else {
                // The count rises before the query, so the next schedulePoll waits 400 ms longer.
                pollCount++;
                queryOrder();
            }
        }
    };

    private WechatPayment() {
    }

    /**
     * Resets the poll counter so every payment gets its own budget of three polls.
     */
    private void startPay(Activity activity, String payUrl, String referer, String orderNo) {
        // queryOrder reads this order number later, when the user returns from WeChat.
        this.orderNo = orderNo;
        pollCount = 0;
        webView = new WebView(activity);
        Logger.logWithTag(TAG, "startPay", payUrl, referer, orderNo);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload forwards to the string overload, so both Android
                // callback variants take the same path.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logWithTag(TAG, url);
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    ActivityLifecycleManager.getInstance().register(resumeCallback);
                    return true;
                } else {
                    // Any other URL is reloaded by hand with the Referer header, because loadUrl
                    // headers apply only to that one load and a normal navigation would not carry
                    // them.
                    Map<String, String> extraHeaders = new HashMap<>(1);
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
        Map<String, String> extraHeaders = new HashMap<>(1);
        extraHeaders.put("Referer", referer);
        webView.loadUrl(payUrl, extraHeaders);
    }

    private void queryOrder() {
        Logger.info("\u6267\u884c\u8ba2\u5355\u67e5\u8be2\u64cd\u4f5c_" + pollCount);
        // An error reports code 8 with the server message and stops. A paid answer reports code 0
        // and stops. An unpaid answer schedules a poll, whose runnable either queries again or
        // gives up.
        OrderManager.getInstance().queryOrder(orderNo, new ResultCallback<Boolean>() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onResult(false, 8, message);
                }
                resetPolling();
            }

            @Override
            public void onSuccess(Boolean paid) {
                if (paid) {
                    if (callback != null) {
                        callback.onResult(paid, 0, "\u652f\u4ed8\u6210\u529f");
                    }
                    resetPolling();
                } else {
                    schedulePoll();
                }
            }
        });
    }

    private void resetPolling() {
        pollCount = 0;
        // A poll that may still be pending is removed, so a reset during a delay ends the flow
        // without another query.
        handler.removeCallbacks(pollRunnable);
        // The flow is over: the pay page's WebView, which holds the activity, is let go.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public static WechatPayment getInstance() {
        return Holder.instance;
    }

    private void schedulePoll() {
        // The delay grows with the count: 0, 400, 800 ms before queries 2, 3 and 4; after the
        // fourth query it waits 1200 ms and the runnable gives up.
        int delay = pollCount * 400;
        Logger.info("\u5f00\u59cb\u8f6e\u8be2\u6b21\u6570--" + pollCount + "," + delay);
        handler.postDelayed(pollRunnable, delay);
    }

    @Override
    public void reset() {
        // Cancelling does not call the callback; it only drops a pending poll and destroys the
        // WebView.
        resetPolling();
    }

    @Override
    public void pay(Activity activity, PayOrder payInfo, PayCallback callback) {
        this.callback = callback;
        // The order must carry a non-null wechat section, since its payUrl and referer are read
        // here.
        PayOrder.WechatInfo wechatInfo = payInfo.wechat;
        startPay(activity, wechatInfo.payUrl, wechatInfo.referer, payInfo.orderNo);
    }

    /**
     * Runs on the next activity resume that ActivityLifecycleManager reports after the WeChat
     * hand-off. It queries the order once and then unregisters itself, so later resumes do not
     * query again.
     */
    private final ActivityLifecycleAdapter resumeCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            Logger.logWithTag(TAG, "come back");
            queryOrder();
            ActivityLifecycleManager.getInstance().unregister(WechatPayment.this.resumeCallback);
        }
    };

    private static class Holder {
        /**
         * The instance is built when the JVM initializes Holder on the first getInstance call, and
         * every caller shares it.
         */
        private static final WechatPayment instance = new WechatPayment();
    }
}
