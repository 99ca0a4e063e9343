/*
 * Contract an ad service implements: a banner shown at the top or bottom, interstitial and
 * incentivized ads chosen by tag, each with an availability check, and a native ad placed at a
 * vertical position with its own readiness check.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 广告服务接口
 */
public interface AdInterface {
    void showBanner(boolean isTop, String position, Activity activity);

    void hideBanner(Activity activity);

    void showInterstitialAdForTag(String tag, Activity activity);

    boolean isInterstitialAdAvailableForTag(String tag, Activity activity);

    void showIncentivizedAdForTag(String tag, Activity activity);

    boolean isIncentivizedAdAvailableForTag(String tag, Activity activity);

    void showNativeAd(String tag, int posY, Activity activity);

    boolean isNativeAdReady(Activity activity);

    void hideNativeAd(Activity activity);

    void setFrameLayout(FrameLayout frameLayout);

    void ShowAdDebugger();
}
