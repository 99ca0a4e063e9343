// Stand-in for the mpg ad service (ads are not rebuilt): an ad's callbacks.
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int errorCode, String errorMsg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean haveReward);

        void onAdClickSkip();

        void onAdReward();
    }
}
