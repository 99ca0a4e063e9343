// Stand-in for the mpg ad service (ads are not rebuilt): init answers success, a banner is shown
// at once, and a video is shown and watched to the end: onAdShow, onAdReward, then onAdClose.
package com.meta.android.mpg.cm;

import android.app.Application;
import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

public class MetaAdApi {

    private static final String TAG = "MetaAdApi";
    /** The newest ad version this stand-in serves. */
    private static final int SUPPORTED_VERSION = 3;
    private static final MetaAdApi instance = new MetaAdApi();

    public static MetaAdApi get() {
        return instance;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        Log.d(TAG, "init " + appKey);
        callback.onInitSuccess();
    }

    public boolean isInSupportVersion(int version) {
        return version <= SUPPORTED_VERSION;
    }

    public void showBannerAd(int pos, IAdCallback callback) {
        Log.d(TAG, "banner " + pos);
        callback.onAdShow();
    }

    public void closeBannerAd() {
        Log.d(TAG, "banner closed");
    }

    public void showVideoAd(int pos, IAdCallback.IVideoIAdCallback callback) {
        Log.d(TAG, "video " + pos);
        callback.onAdShow();
        callback.onAdReward();
        callback.onAdClose(true);
        callback.onAdClose();
    }
}
