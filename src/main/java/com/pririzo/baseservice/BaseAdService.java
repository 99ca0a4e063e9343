/*
 * Abstract base for ad services. initServiceConfig parses the service's JSON config into a
 * BaseAdConfig with Gson, and the isOpen* switches read from that object. The FrameLayout passed
 * to setFrameLayout is kept for subclasses. Every ad event callback (banner, interstitial,
 * rewarded video) is relayed unchanged to the NotificationCenter singleton, so subclasses report
 * events by calling these methods.
 */
package com.pririzo.baseservice;

import android.widget.FrameLayout;

import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.interfaces.callback.AdCallbackInterface;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.util.GsonLoader;

/**
 * Base Ad Service
 */
public abstract class BaseAdService extends BaseService implements AdInterface, AdCallbackInterface {

    /**
     * Null until initServiceConfig runs; every isOpen* method dereferences it, so they throw
     * NullPointerException if called first.
     */
    protected BaseAdConfig baseAdConfig;
    protected FrameLayout frameLayout;

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // The config string is parsed into a new object on every call, replacing any earlier
        // config.
        baseAdConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), BaseAdConfig.class);
    }

    @Override
    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * Each callback below forwards to the same-named NotificationCenter method with no state of
     * its own.
     */
    @Override
    public void onBannerWasShowed() {
        NotificationCenter.getInstance().onBannerWasShowed();
    }

    @Override
    public void onBannerWasClicked() {
        NotificationCenter.getInstance().onBannerWasClicked();
    }

    @Override
    public void onInterstitialWasShowed() {
        NotificationCenter.getInstance().onInterstitialWasShowed();
    }

    @Override
    public void onInterstitialWasClicked() {
        NotificationCenter.getInstance().onInterstitialWasClicked();
    }

    @Override
    public void onInterstitialWasClosed() {
        NotificationCenter.getInstance().onInterstitialWasClosed();
    }

    @Override
    public void onRewardedVideoWasShowed() {
        NotificationCenter.getInstance().onRewardedVideoWasShowed();
    }

    @Override
    public void onRewardedVideoWasClicked() {
        NotificationCenter.getInstance().onRewardedVideoWasClicked();
    }

    @Override
    public void onRewardedVideoWasCompleted() {
        NotificationCenter.getInstance().onRewardedVideoWasCompleted();
    }

    @Override
    public void onRewardedVideoWasClosed() {
        NotificationCenter.getInstance().onRewardedVideoWasClosed();
    }

    /**
     * 是否开启SplashAd
     */
    public boolean isOpenSplashAd() {
        return baseAdConfig.isOpenSplashAd();
    }

    /**
     * 是否开启原生广告
     */
    public boolean isOpenNativeAd() {
        return baseAdConfig.isOpenNativeAd();
    }

    /**
     * 是否开启Banner广告
     */
    public boolean isOpenBannerAd() {
        return baseAdConfig.isOpenBannerAd();
    }

    /**
     * 是否开启插屏广告
     */
    public boolean isOpenInterstitialAd() {
        return baseAdConfig.isOpenInterstitialAd();
    }

    /**
     * 是否开启激励广告
     */
    public boolean isOpenRewardAd() {
        return baseAdConfig.isOpenRewardAd();
    }
}
