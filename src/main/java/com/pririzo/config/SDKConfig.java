/*
 * Holds the service configuration for each of the four categories (app, ad, track and payment)
 * plus a raw JSON parameters element, exposed through plain getters and setters. getServices
 * bundles the four slots into a name-keyed map so callers can walk all categories in one loop.
 */
package com.pririzo.config;

import com.google.gson.JsonElement;

import java.util.HashMap;

public class SDKConfig {


    public ServiceConfig appService;
    public ServiceConfig adService;
    public ServiceConfig trackService;
    public ServiceConfig paymentService;


    /**
     * Kept as an uninterpreted JsonElement; nothing in this class reads its structure.
     */
    public JsonElement params;

    public ServiceConfig getAppService() {
        return appService;
    }

    public void setAppService(ServiceConfig appService) {
        this.appService = appService;
    }

    public ServiceConfig getAdService() {
        return adService;
    }

    public void setAdService(ServiceConfig adService) {
        this.adService = adService;
    }

    public ServiceConfig getTrackService() {
        return trackService;
    }

    public void setTrackService(ServiceConfig trackService) {
        this.trackService = trackService;
    }

    public ServiceConfig getPaymentService() {
        return paymentService;
    }

    public void setPaymentService(ServiceConfig paymentService) {
        this.paymentService = paymentService;
    }

    public JsonElement getParams() {
        return params;
    }

    public void setParams(JsonElement params) {
        this.params = params;
    }

    /**
     * Builds a fresh anonymous HashMap on each call, so replacing entries in it never changes the
     * fields. A slot that was never set still appears, with a null value.
     */
    public HashMap<String,ServiceConfig> getServices() {
        return new HashMap<String,ServiceConfig>(){
            {
                put("paymentService",paymentService);
                put("adService",adService);
                put("trackService",trackService);
                put("appService",appService);
            }
        };
    }
}
