/*
 * No-op base for tracking services. Only initServiceConfig does work: it parses the JSON config
 * into BaseTrackConfig. Every tracking method and every app, ad and payment callback is empty, so
 * a subclass overrides only the events it records. Unlike BaseAdService and BasePayment, these
 * callbacks do not forward to NotificationCenter.
 */
package com.pririzo.baseservice;

import com.pririzo.config.BaseTrackConfig;
import com.pririzo.config.PaymentResult;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.interfaces.callback.AdCallbackInterface;
import com.pririzo.interfaces.callback.AppCallbackInterface;
import com.pririzo.interfaces.callback.PaymentCallbackInterface;
import com.pririzo.util.GsonLoader;

import java.util.HashMap;

public class BaseAppTrack extends BaseService implements AppTrackInterface, AppCallbackInterface, AdCallbackInterface, PaymentCallbackInterface {

    /**
     * Null until initServiceConfig runs; set on each call from the service's config string.
     */
    protected BaseTrackConfig baseTrackConfig;

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        baseTrackConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), BaseTrackConfig.class);
    }

    @Override
    public void AddProgressionEvent(int status, String mainStage, String subStage, String value){}

    @Override
    public void Track(String tag){}

    @Override
    public void Track(String tag, String value){}

    @Override
    public void Track(String tag, HashMap<String, String> values) {}

    @Override
    public void TrackWithEventToken(String tag, String value){}

    @Override
    public void ShowAdDebugger() {}

    /**
     * The default returns null, so code using the result must handle null unless a subclass
     * supplies a value.
     */
    @Override
    public String GetDeviceInformation() { return null; }

    /**
     * Empty here; BasePayment's versions of these two callbacks forward to NotificationCenter
     * instead.
     */
    @Override
    public void onCompleteTransaction(String identifier, PaymentResult paymentResult) {}

    @Override
    public void onFailedTransaction(String identifier, PaymentResult paymentResult) {}

    @Override
    public void onLoginSucceedCallback(String authCode) {}

    @Override
    public void onLoginFailedCallback(String errMsg) {}

    @Override
    public void onBannerWasShowed() {}

    @Override
    public void onBannerWasClicked() {}

    @Override
    public void onInterstitialWasShowed() {}

    @Override
    public void onInterstitialWasClicked() {}

    @Override
    public void onInterstitialWasClosed() {}

    @Override
    public void onRewardedVideoWasShowed() {}

    @Override
    public void onRewardedVideoWasClicked() {}

    @Override
    public void onRewardedVideoWasCompleted() {}

    @Override
    public void onRewardedVideoWasClosed() {}
}
