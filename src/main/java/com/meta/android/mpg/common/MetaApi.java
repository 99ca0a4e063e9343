/*
 * Static entry points the game calls: setting up the SDK, login, payment, account listeners and
 * the real-name callback. initMetaSdk must run first, as it stores the application context that
 * resource lookups and other parts read. Payment hands the game's PayInfo to the pay dialog, which
 * asks back for the order and reports the outcome. The real-name callback is kept in a static
 * field that RealNameAuthHelper reads when delivering results.
 */
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.callbacks.FillCallback;
import com.meta.android.mpg.mix.callbacks.RequestHandler;
import com.meta.android.mpg.mix.core.CoreProvider;
import com.meta.android.mpg.mix.init.InitializerProvider;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.pay2.PayDialog;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * The mpg SDK's entry for the game: init, login, account and real-name listeners.
 */
public class MetaApi {

    /**
     * At most one callback; set by registerRealNameCall, null until then.
     */
    private static RealNameAuthenticationCallback realNameCallback;

    public static void initMetaSdk(Application application, String appKey, InitCallback callback) {
        // The context holder comes first so the steps after it can read the application context.
        ContextHolder.init(application);
        CoreProvider.getCore().init(application);
        InitializerProvider.getInitializer().init(application, appKey, callback);
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        LoginManager.getInstance().login(activity, 1, true, callback);
    }

    /**
     * Shows the pay dialog for the product; the order it fills comes from the PayInfo ("o" is the
     * game's order number), and every outcome reaches the callback.
     */
    public static void pay(Activity activity, PayInfo payInfo, PayResultCallback callback) {
        // The request handler is the dialog's way back to the game: it fills the order and
        // receives the result.
        PayDialog.show(activity, payInfo.getProductName(), payInfo.getCpExtra(), 0, payInfo.getPrice(), new RequestHandler() {
            @Override
            public void requestOrder(String productId, String productName, int price, int payId, int payType,
                                     String extra, FillCallback fillCallback) {
                // Only payType is taken from the dialog's arguments; every other field comes from
                // payInfo, with numbers sent as strings, for example a price of 600 as "600".
                Map<String, String> order = new HashMap<>();
                order.put("o", payInfo.getCpOrderId());
                order.put("productCode", payInfo.getProductCode());
                order.put("productName", payInfo.getProductName());
                order.put("price", String.valueOf(payInfo.getPrice()));
                order.put("productCount", String.valueOf(payInfo.getProductCount()));
                order.put("cpExtra", payInfo.getCpExtra());
                order.put("payType", String.valueOf(payType));
                fillCallback.onFill(order);
            }

            @Override
            public void onResult(int code, String msg) {
                // Each result code and message is passed through unchanged.
                callback.onPayResult(code, msg);
            }
        });
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {
        LoginManager.getInstance().addAccountChangedListener(listener);
    }

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {
        LoginManager.getInstance().removeAccountChangedListener(listener);
    }

    /**
     * Keeps the callback that real-name results are reported to.
     */
    public static void registerRealNameCall(boolean showTips, RealNameAuthenticationCallback callback) {
        // A later call replaces the earlier callback, and passing null removes it.
        realNameCallback = callback;
    }

    public static RealNameAuthenticationCallback getRealNameCallback() {
        return realNameCallback;
    }
}
