/*
 * Contract for a payment service: syncing products by their identifiers, and buying either by
 * product details or by identifier alone.
 */
package com.pririzo.interfaces;

import android.app.Activity;

/**
 * 支付服务接口
 */
public interface PaymentInterface {
    void SyncNetIapProducts(String productIdentifiers);

    void RequestBuy(Activity activity, String productId, String productName, String productPrice);

    void RequestBuy(String identifier);

    void ShowAdDebugger();
}
