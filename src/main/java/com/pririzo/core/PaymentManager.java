/*
 * Sends payment calls to payment providers loaded from configuration, keyed by config type. Every
 * call is broadcast to every provider in HashMap order, including purchase requests and product
 * syncs, so with more than one provider a single purchase request reaches each of them. Lifecycle
 * callbacks from BaseManager instead go through the lifeCycleInterfaces list. The two collections
 * differ only when a duplicate type has replaced a map entry.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pririzo.baseservice.BasePayment;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.LifeCycleInterface;
import com.pririzo.interfaces.PaymentInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentManager extends BaseManager implements PaymentInterface {

    private static final String TAG = "HG-PaymentManager";

    private Map<String, BasePayment> paymentMap;

    private List<LifeCycleInterface> lifeCycleInterfaces;

    public PaymentManager() {
        paymentMap = new HashMap<>();
        lifeCycleInterfaces = new ArrayList<>();
    }

    @Override
    public void initServiceConfig(ServiceConfig config) {
        BasePayment basePayment = loadService(config.getClassName(),BasePayment.class);
        // Reusing a type replaces the earlier provider here, but the earlier provider stays in
        // lifeCycleInterfaces.
        paymentMap.put(config.getType(),basePayment);
        lifeCycleInterfaces.add(basePayment);
        basePayment.initServiceConfig(config);
    }

    @Override
    public void onApplicationCreate(final Application application) {
        for (BasePayment service:paymentMap.values()
             ) {
            service.onApplicationCreate(application);
        }
    }


    @Override
    public void onCreate(final Activity activity, Bundle bundle) {
        for (BasePayment service:paymentMap.values()
             ) {
            service.onCreate(activity,bundle);
        }
    }

    @Override
    protected List<LifeCycleInterface> commonInterfaces() {
        return lifeCycleInterfaces;
    }

    /**
     * This walks the map rather than the inherited list, so a replaced provider misses this event
     * even though it still gets onStart and the other inherited callbacks.
     */
    @Override
    public void  onUserAgrees(final Activity activity)
    {
        for (BasePayment service:paymentMap.values()
             ) {
            service.onUserAgrees(activity);
        }
    }

    @Override
    public void onSDKInit(final Activity activity, String sdk)
    {
        for (BasePayment service:paymentMap.values()
             ) {
            service.onSDKInit(activity, sdk);
        }
    }

    @Override
    public void ShowAdDebugger() {
        for (BasePayment service:paymentMap.values()
        ) {
            service.ShowAdDebugger();
        }
    }

    /**
     * This overload passes only the product id, with no activity, to each provider.
     */
    @Override
    public void RequestBuy(final String productId) {
        for (BasePayment service:paymentMap.values()
             ) {
            service.RequestBuy(productId);
        }
    }

    /**
     * Activity, product id, name and price are passed through unchanged to every provider.
     */
    @Override
    public void RequestBuy(final Activity activity,final String productId,final String productName,final String productPrice) {
        for (BasePayment service:paymentMap.values()
             ) {
            service.RequestBuy(activity,productId,productName,productPrice);
        }
    }

    /**
     * The products string goes to each provider unparsed. Any parsing is left to the providers.
     */
    @Override
    public void SyncNetIapProducts(final String products) {
        for (BasePayment service:paymentMap.values()
             ) {
            service.SyncNetIapProducts(products);
        }
    }
}
