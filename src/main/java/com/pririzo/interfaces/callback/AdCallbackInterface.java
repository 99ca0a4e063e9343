/*
 * Receives ad events: clicks and shows for banners, interstitials and rewarded videos, closes for
 * the latter two, and rewarded-video completion.
 */
package com.pririzo.interfaces.callback;

public interface AdCallbackInterface {
    void onBannerWasClicked();

    void onBannerWasShowed();

    void onInterstitialWasClicked();

    void onInterstitialWasClosed();

    void onInterstitialWasShowed();

    void onRewardedVideoWasClicked();

    void onRewardedVideoWasClosed();

    void onRewardedVideoWasCompleted();

    void onRewardedVideoWasShowed();
}
