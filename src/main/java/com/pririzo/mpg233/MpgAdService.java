/*
 * Connects BaseAdService's banner, interstitial and rewarded-video requests to MetaAdApi. onCreate
 * must run first: it initialises the SDK with the configured app key and parses each enabled
 * placement id into an int position. The show methods return early while that position is still
 * ID_NULL. SDK callbacks are turned into the base class's ...Was... notifications, and the
 * native-ad methods do nothing.
 */
package com.pririzo.mpg233;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;

public class MpgAdService extends BaseAdService {
    private static final String TAG = "HG-Mpg233Ad";
    FrameLayout bannerContainer;
    View mAd_view;
    AppActivity mThisActivity = null;
    int mRewardRetryDelay = 1 * 1000;
    int mInterRetryDelay = 1 * 1000;


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The activity is cast to AppActivity, so any other Activity type throws
        // ClassCastException here.
        mThisActivity = (AppActivity) activity;

        // Initialisation uses the Application and its result is only logged; the placement parsing
        // below does not wait for it.
        MetaAdApi.get().init(mThisActivity.getApplication(), baseAdConfig.getAppKey(), new InitCallback() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess");
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                Log.d(TAG, String.format("onInitFailed: code: %1d,  msg: %2s", errorCode, errorMsg));
            }
        });
        if(baseAdConfig.isOpenBannerAd()){

            try {
                // A non-numeric or null id is caught and printed, which leaves posBanner at
                // ID_NULL so showBanner returns early. The interstitial and reward ids below
                // follow the same rule.
                posBanner = Integer.parseInt(baseAdConfig.getBannerAdId());
            }catch ( Exception e ){
                e.printStackTrace();
            }

        }
        if(baseAdConfig.isOpenInterstitialAd()){

            try {
                posInters = Integer.parseInt(baseAdConfig.getInterstitialAdId());
            }catch ( Exception e ){
                e.printStackTrace();
            }

        }
        if(baseAdConfig.isOpenRewardAd()){

            try {
                posReward = Integer.parseInt(baseAdConfig.getRewardAdId());
            }catch ( Exception e ){
                e.printStackTrace();
            }

        }
    }

    final int ID_NULL = -1;
    /**
     * These initialisers run when the object is constructed, before onCreate, so the values parsed
     * there are not overwritten even though the fields are declared later.
     */
    int posReward = ID_NULL;
    int posInters = ID_NULL;
    int posBanner = ID_NULL;




    public void showBanner(boolean isTop, String position, Activity activity) {
        if(posBanner == ID_NULL){
            Log.d(TAG, "showBanner: null");
            return  ;
        }
        // Only the parsed position and the callbacks reach the SDK; isTop and the position string
        // are unused. A show failure is only logged and no base notification is sent.
        MetaAdApi.get().showBannerAd(posBanner, new IAdCallback() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "Banner onAdShow: ");
                onBannerWasShowed();
            }

            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d(TAG, "Banner onAdShowFailed: "+errorCode +" msg:" + errorMsg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "Banner onAdClick: ");
                onBannerWasClicked();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Banner onAdClose: ");
            }
        });
    }

    public void hideBanner(Activity activity) {
        MetaAdApi.get().closeBannerAd();
    }

    public void showInterstitialAdForTag(String unityPlacementId, Activity activity) {
        if(posInters == ID_NULL){
            Log.d(TAG, "showInterstitialAdForTag: null");
            return  ;
        }
        // Interstitials go through the video-ad call. Only show, click and the no-argument close
        // reach the base class; the flagged close, skip and reward events are ignored or only
        // logged.
        MetaAdApi.get().showVideoAd(posInters, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "Interstitial onAdShow: ");
                onInterstitialWasShowed();
            }


            @Override
            public void onAdClose(Boolean haveReward) {

            }

            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d(TAG, "Interstitial onAdShowFailed: "+errorCode +" msg:" + errorMsg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "Interstitial onAdClick: ");
                onInterstitialWasClicked();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Interstitial onAdClose: ");
                onInterstitialWasClosed();
            }

            @Override
            public void onAdClickSkip() {
                Log.d(TAG, "Interstitial onAdClickSkip: ");
            }

            @Override
            public void onAdReward() {
                Log.d(TAG, "Interstitial onAdReward: ");
            }
        });
    }

    public boolean isInterstitialAdAvailableForTag(String unityPlacementId, Activity activity) {
        if(!baseAdConfig.isOpenInterstitialAd()){
            return false;
        }
        // The logged value comes from isInSupportVersion(3), while the returned availability
        // depends only on the config flag and isInSupportVersion(1).
        Log.d(TAG, "isInterstitialAdAvailableForTag: " + MetaAdApi.get().isInSupportVersion(3));

        return MetaAdApi.get().isInSupportVersion(1);
    }

    public void showIncentivizedAdForTag(String unityPlacementId, Activity activity) {
        if(posReward == ID_NULL){
            Log.d(TAG, "showIncentivizedAdForTag: null");
            return  ;
        }
        // The reward is granted only from onAdReward, through onRewardedVideoWasCompleted. Closing
        // reports onRewardedVideoWasClosed separately, so the two arrive in whatever order the SDK
        // sends them.
        MetaAdApi.get().showVideoAd(posReward, new IAdCallback.IVideoIAdCallback() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "Reward onAdShow");
                onRewardedVideoWasShowed();
            }

            @Override
            public void onAdClose(Boolean haveReward) {
                // The close with the Boolean flag is only logged; closure reaches the base class
                // from the no-argument onAdClose.
                Log.d(TAG, "Reward onAdClose");
            }

            @Override
            public void onAdShowFailed(int errorCode, String errorMsg) {
                Log.d(TAG, "Reward onAdShowFailed："+errorCode +" msg:" + errorMsg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "Reward onAdClick");
                onRewardedVideoWasClicked();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Reward onAdClose: ");
                onRewardedVideoWasClosed();
            }

            @Override
            public void onAdClickSkip() {
                Log.d(TAG, "Reward onAdClickSkip");
            }

            @Override
            public void onAdReward() {
                Log.d(TAG, "Reward onAdReward");
                onRewardedVideoWasCompleted();
            }
        });

    }

    public boolean isIncentivizedAdAvailableForTag(String unityPlacementId, Activity activity) {
        if(!baseAdConfig.isOpenRewardAd()){
            return false;
        }
        Log.d(TAG, "isIncentivizedAdAvailableForTag: " + MetaAdApi.get().isInSupportVersion(1));
        // Uses the same rule as the interstitial check: the reward config flag, then SDK version
        // support level 1.
        return MetaAdApi.get().isInSupportVersion(1);
    }

    public void showNativeAd(String unityPlacementId, int position, Activity activity) {
    }

    public void hideNativeAd(Activity activity) {
    }

    public boolean isNativeAdReady(Activity activity) {
        // Native ads are not supported here, so readiness is always false and the show and hide
        // methods above are empty.
        return false;
    }

    public void ShowAdDebugger() {
    }



    ViewGroup mNativeContainer = null;
    int mNativeAdViewHeightPixels = 0;
    int mScreenWidthPixels = 0;


}
