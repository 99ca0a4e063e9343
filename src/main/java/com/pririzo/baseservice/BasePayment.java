/*
 * Default payment service. It parses its JSON config into BasePaymentConfig, leaves product sync
 * and purchase requests empty for subclasses, and routes results outward.
 * onUpdateProductIdentifiers sends a product list to Unity, and completed or failed transactions
 * are relayed to NotificationCenter.
 */
package com.pririzo.baseservice;

import android.app.Activity;

import com.pririzo.config.BasePaymentConfig;
import com.pririzo.config.PaymentResult;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.PaymentInterface;
import com.pririzo.interfaces.callback.PaymentCallbackInterface;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.util.GsonLoader;

/**
 * 支付实现基类
 */
public class BasePayment extends BaseService implements PaymentInterface, PaymentCallbackInterface {

    /**
     * Null until initServiceConfig runs.
     */
    protected BasePaymentConfig basePaymentConfig;

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        basePaymentConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), BasePaymentConfig.class);
    }

    /**
     * 同步商品数据
     */
    @Override
    public void SyncNetIapProducts(String productIdentifiers) {}

    /**
     * 发起支付请求
     */
    @Override
    public void RequestBuy(Activity activity, String productId, String productName, String productPrice) {}

    /**
     * 发起支付请求
     */
    @Override
    public void RequestBuy(String identifier){}

    @Override
    public void ShowAdDebugger() {}

    /**
     * 通知unity更新商品列表
     */
    protected void onUpdateProductIdentifiers(String productIdentifiers) {
        // Sent under the method name "callback_updateProductIdentifiers" through
        // BaseService.SendMessageToUnity; the string is passed through unchanged.
        SendMessageToUnity("callback_updateProductIdentifiers", productIdentifiers);
    }

    @Override
    public void onCompleteTransaction(String identifier, PaymentResult paymentResult) {
        // Both transaction callbacks pass the identifier and result object unchanged to
        // NotificationCenter.
        NotificationCenter.getInstance().onCompleteTransaction(identifier, paymentResult);
    }

    @Override
    public void onFailedTransaction(String identifier, PaymentResult paymentResult) {
        NotificationCenter.getInstance().onFailedTransaction(identifier, paymentResult);
    }
}
