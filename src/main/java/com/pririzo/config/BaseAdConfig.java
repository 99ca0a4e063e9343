/*
 * Holds ad unit ids for banner, interstitial and reward ads and on/off flags for five ad kinds;
 * fields are protected with getters only, so subclasses or same-package code set them, and unset
 * flags read false.
 */
package com.pririzo.config;

/**
 * 广告服务参数：广告位 id 与各类广告的开关。
 */
public class BaseAdConfig extends BaseConfig {

    protected String bannerAdId;
    protected String interstitialAdId;
    protected String rewardAdId;

    /**
     * Splash and native ads have a flag here but no ad id.
     */
    protected boolean openSplashAd;
    protected boolean openNativeAd;
    protected boolean openBannerAd;
    protected boolean openInterstitialAd;
    protected boolean openRewardAd;

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }

    public boolean isOpenSplashAd() {
        return openSplashAd;
    }

    public boolean isOpenNativeAd() {
        return openNativeAd;
    }

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }
}
