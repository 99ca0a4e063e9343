/*
 * Turns ad callbacks into Unity messages through NotificationCenter.SendMessageToUnity, each with
 * an empty payload, so the game learns only the event kind.
 */
package com.pririzo.notify;

import com.pririzo.interfaces.callback.AdCallbackInterface;

public class UnityAdCallback implements AdCallbackInterface {

    @Override
    public void onBannerWasShowed() {
        // Banner events use their own message names, separate from the shared ad-with-tag ones.
        NotificationCenter.SendMessageToUnity("callback_bannerWasShowed", "");
    }

    @Override
    public void onBannerWasClicked() {
        NotificationCenter.SendMessageToUnity("callback_bannerWasClicked", "");
    }

    @Override
    public void onInterstitialWasShowed() {
        // Interstitial and rewarded video share the same show, click and hide message names, so
        // Unity cannot tell the two formats apart from these messages.
        NotificationCenter.SendMessageToUnity("callback_didShowAdWithTag", "");
    }

    @Override
    public void onInterstitialWasClicked() {
        NotificationCenter.SendMessageToUnity("callback_didClickAdWithTag", "");
    }

    @Override
    public void onInterstitialWasClosed() {
        NotificationCenter.SendMessageToUnity("callback_didHideAdWithTag", "");
    }

    @Override
    public void onRewardedVideoWasShowed() {
        NotificationCenter.SendMessageToUnity("callback_didShowAdWithTag", "");
    }

    @Override
    public void onRewardedVideoWasClicked() {
        NotificationCenter.SendMessageToUnity("callback_didClickAdWithTag", "");
    }

    @Override
    public void onRewardedVideoWasCompleted() {
        // Only rewarded video sends a completion message; no other ad kind here has one.
        NotificationCenter.SendMessageToUnity("callback_didCompleteAdWithTag", "");
    }

    @Override
    public void onRewardedVideoWasClosed() {
        NotificationCenter.SendMessageToUnity("callback_didHideAdWithTag", "");
    }
}
