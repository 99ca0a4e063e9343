/*
 * Serves as the single entry point that ties tracking, optional login and optional payment
 * together behind one lazily created instance. onCreate must run first. It records which optional
 * modules are bundled, builds the activity handler that every tracked event goes through, sends an
 * app_open event, and then initialises login and payment from the same config. Ad callbacks,
 * purchase results and pay outcomes are all turned into YHEvent objects with callback parameters
 * and sent through trackEvent. Login, real-name and payment calls are forwarded to their modules,
 * and each pay is wrapped so its result is tracked before the caller's callback runs.
 */
package com.pririzo.tracklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pririzo.core.YHCore;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.logger.ILogger;
import com.pririzo.core.util.YHFactory;
import com.pririzo.loginlib.YHLogin;
import com.pririzo.loginlib.YHRealNameCallback;
import com.pririzo.loginlib.activity.RealNameActivity;
import com.pririzo.loginlib.callback.YHLoginCallback;
import com.pririzo.loginlib.response.YHLoginResponse;
import com.pririzo.paylib.PaymentManager;
import com.pririzo.paylib.config.YHPayResponse;
import com.pririzo.paylib.event.YHPayCallback;
import com.pririzo.tracklib.listener.IActivityHandler;

import java.util.Map;

import org.json.JSONObject;

public final class YHInstance {
    /**
     * Created on the first getInstance call and never replaced after that.
     */
    private static YHInstance instance;
    /**
     * Set once by onCreate. A non-null value marks the instance as initialized, so a second
     * onCreate is refused.
     */
    private IActivityHandler activityHandler;
    /**
     * Kept as a boxed Boolean and copied into the config as is during onCreate, so a null value is
     * passed through unchanged.
     */
    private Boolean startEnabled = null;
    private boolean startOffline = false;
    private String deepLink;
    private YHConfig yhConfig;

    /**
     * Set in onCreate only when the module's class can be loaded. It gates module initialisation.
     */
    private boolean hasLogin = false;
    private boolean hasPay = false;

    private YHInstance() {
    }

    /**
     * A null config is logged and ignored. A call after a successful one is also ignored, so the
     * config cannot be swapped later.
     */
    public void onCreate(final YHConfig yhConfig) {
        if (yhConfig == null) {
            getLogger().error("YHConfig missing");
            return;
        }
        if (this.activityHandler != null) {
            getLogger().error("YHConfig already initialized");
            return;
        }


        // Login and pay modules are optional; detect whether they are bundled
        try {
            // Class.forName succeeds only if the login module is on the classpath. Without it
            // hasLogin stays false and YHLogin is never initialised here.
            Class.forName("com.pririzo.loginlib.YHLogin");
            hasLogin = true;
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.pririzo.paylib.PaymentManager");
            hasPay = true;
        } catch (Exception e) {
        }

        // The flags are copied in before ActivityHandler.getInstance receives the config, so the
        // handler is built with them.
        yhConfig.startEnabled = startEnabled;
        yhConfig.startOffline = startOffline;
        this.yhConfig = yhConfig;
        this.activityHandler = ActivityHandler.getInstance(yhConfig);

        // This must come after activityHandler is assigned. Otherwise trackEvent would find it
        // null and only log an error, dropping app_open.
        sendAppOpen();
        if (hasLogin) {
            YHLogin.getInstance().init(yhConfig.appId, yhConfig.appSecret, yhConfig.context);
            // Debug is off only for exactly "production", while payment below uses sandbox only
            // for exactly "sandbox". For example, environment "test" turns login debug on but
            // leaves payment out of sandbox.
            YHLogin.getInstance().setDebug(!"production".equals(yhConfig.environment));
        }
        if (hasPay) {
            // Payment is initialised with the activity context from the config, not the context
            // used for login.
            PaymentManager.getInstance().init(yhConfig.appId, yhConfig.appSecret, yhConfig.activityContext, "sandbox".equals(yhConfig.environment));
        }

    }

    private void sendAppOpen() {
        YHEvent event = new YHEvent("app_open");
        getInstance().trackEvent(event);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized YHInstance getInstance() {
        if (instance == null) {
            instance = new YHInstance();
        }
        return instance;
    }

    protected YHConfig getYhConfig() {
        return yhConfig;
    }

    public String getSSid() {
        // Requires onCreate to have run. Before that, activityHandler is null and this call
        // throws.
        return this.activityHandler.getSSid();
    }

    /**
     * Before onCreate the event is not held anywhere; it is only logged as an error and dropped.
     */
    public void trackEvent(YHEvent event) {
        if (this.activityHandler != null) {
            activityHandler.trackEvent(event);
        } else {
            Log.e("YHTrack", "activityHandler is null");
        }
    }

    private ILogger getLogger() {
        return YHFactory.getLogger();
    }


    private DeviceInfo deviceInfo;

    public JSONObject getAppTag(Context context) {
        // Each call fetches device info again and overwrites the cached deviceInfo field before
        // returning its app tag.
        deviceInfo = YHCore.getInstance().getDeviceInfoObject(context, "");
        return deviceInfo.appTag;
    }

    public void onStart(Activity activity) {
        YHHeart.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        YHHeart.getInstance().onStop(activity);
    }

    public void onResume(Activity activity) {
    }


    public String getChannel(Context context) {
        return YHCore.getInstance().getChannel(context);
    }


    public void setDeepLink(String deepLink) {
        YHCore.getInstance().setDeepLink(deepLink);
    }

    public String getDeepLink() {
        return YHCore.getInstance().getDeepLink();
    }

    public String getSdkVersion() {
        return YHCore.getInstance().getSdkVersion();
    }

    public void onReward(String type, Map<String, String> extra) {
        onAd(type, "on_reward", extra);
    }

    public void onInter(String type, Map<String, String> extra) {
        onAd(type, "on_inter", extra);
    }

    public void onBanner(String type, Map<String, String> extra) {
        onAd(type, "on_banner", extra);
    }

    public void onSplash(String type, Map<String, String> extra) {
        onAd(type, "on_splash", extra);
    }

    public void onNative(String type, Map<String, String> extra) {
        onAd(type, "on_native", extra);
    }

    /**
     * extra must not be null. Every entry is copied as a callback parameter, then type is added
     * last. For example, onReward("video", {"slot":"1"}) tracks on_reward with slot=1 and
     * type=video.
     */
    private void onAd(String type, String eventName, Map<String, String> extra) {
        YHEvent event = new YHEvent(eventName);
        for (String key : extra.keySet()) {
            event.addCallbackParameter(key, extra.get(key));
        }
        event.addCallbackParameter("type", type);
        trackEvent(event);
    }

    public void quick(Activity activity, YHLoginCallback callback) {
        YHLogin.getInstance().quick(activity, callback);
    }

    public void quickLogin(Activity activity, YHLoginCallback callback) {
        YHLogin.getInstance().quickLogin(activity, callback);
    }

    public void login(Activity activity, YHLoginCallback callback) {
        YHLogin.getInstance().login(activity, callback);
    }

    public void bindPhone(Activity context, YHLoginCallback callback) {
        YHLogin.getInstance().bindPhone(context, callback);
    }

    public void launchRealNameVerify(Activity context) {
        RealNameActivity.show(context);
    }

    public void launchRealNameVerify(Activity context, boolean forceverify) {
        // forceverify selects RealNameActivity.force; otherwise this takes the same show path as
        // the one-argument overload.
        if (forceverify) {
            RealNameActivity.force(context);
        } else {
            RealNameActivity.show(context);
        }
    }

    /**
     * Runs the quick login flow and reports only its outcome. A login success becomes onSuccess
     * with no response data, and a null realNameCallback simply discards both outcomes.
     */
    public void realNameVerify(Activity context, YHRealNameCallback realNameCallback) {
        quick(context, new YHLoginCallback() {
            @Override
            public void onSuccess(YHLoginResponse response) {
                if (realNameCallback != null) {
                    realNameCallback.onSuccess();
                }
            }

            @Override
            public void onError(Exception error) {
                if (realNameCallback != null) {
                    realNameCallback.onError(error);
                }
            }
        });
    }


    public void realNameVerify(String name, String idNumber, YHLoginCallback callback) {
        YHLogin.getInstance().realNameVerify(name, idNumber, callback);
    }


    public void pay(Activity activity, String productId, String payload, YHPayCallback callback) {
        // Without an explicit channel, the product is treated as consumable and any error is
        // tracked with a null channel.
        pay(activity, productId, true, payload, callback);
    }

    public void pay(Activity activity, String productId, boolean consumable, String payload, YHPayCallback callback) {
        PaymentManager.getInstance().pay(activity, productId, consumable, payload, getPayTrackCallBack(null, callback));
    }

    public void pay(Activity activity, String channel, String productId, String payload, YHPayCallback callback) {
        // Defaults consumable to true, like the overload without a channel.
        pay(activity, channel, productId, true, payload, callback);
    }

    public void pay(Activity activity, String channel, String productId, boolean consumable, String payload, YHPayCallback callback) {
        PaymentManager.getInstance().pay(activity, channel, productId, consumable, payload, getPayTrackCallBack(channel, callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes the result straight to PaymentManager; nothing is tracked here.
        PaymentManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 随机账号ID
     */
    public void randomAccount() {
        YHCore.getInstance().randomAccount();
    }

    /**
     * 是否随机账号ID
     */
    public boolean isRandomAccount() {
        return YHCore.getInstance().isRandomAccount();
    }

    public void onPayEvent(boolean status, String yhProductId, String price, String channel, String orderId) {
        // Fills the long form with currency "rmb", a quantity of 1 and no content name or type, so
        // those two keys are left out of the event.
        onPayEvent(status, yhProductId, "rmb", price, 1, null, null, channel, orderId);
    }

    public void onPayEvent(boolean status, String yhProductId, String currency, String currency_amount, int content_num, String content_name, String content_type, String payment_channel, String order_no) {
        // Each call tracks one purchase event with is_success set to "yes" or "no". The id,
        // currency, amount and count are always added, even when null, while the last four values
        // are added only when non-empty.
        YHEvent event = new YHEvent("purchase");
        event.addCallbackParameter("is_success", status ? "yes" : "no");
        event.addCallbackParameter("content_id", yhProductId);
        event.addCallbackParameter("currency", currency);
        event.addCallbackParameter("currency_amount", currency_amount);
        event.addCallbackParameter("content_num", content_num);
        if (!TextUtils.isEmpty(content_name)) {
            event.addCallbackParameter("content_name", content_name);
        }
        if (!TextUtils.isEmpty(content_type)) {
            event.addCallbackParameter("content_type", content_type);
        }
        if (!TextUtils.isEmpty(payment_channel)) {
            event.addCallbackParameter("payment_channel", payment_channel);
        }
        if (!TextUtils.isEmpty(order_no)) {
            event.addCallbackParameter("order_no", order_no);
        }
        getInstance().trackEvent(event);

    }

    /**
     * callback must not be null; both paths call it after tracking. An error carries no price, so
     * its event has no amount; the channel is the one the pay was asked for, if any.
     */
    private YHPayCallback getPayTrackCallBack(String channel, YHPayCallback callback) {
        return new YHPayCallback() {
            @Override
            public void onSuccess(YHPayResponse response) {
                // The success event takes the product, price, channel and order from the response
                // itself.
                onPayEvent(true, response.getProductId(), response.getPrice(), response.getChannel(), response.getOrderId());
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String message, String productId, String payload, String orderId) {
                onPayEvent(false, productId, null, channel, orderId);
                callback.onError(code, message, productId, payload, orderId);
            }
        };
    }


}
