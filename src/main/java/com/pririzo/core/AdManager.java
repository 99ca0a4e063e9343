/*
 * Sends ad calls out to ad-provider services loaded from configuration and kept in config order.
 * Lifecycle and setup events reach every provider. Each show call reaches one provider, picked by
 * an index kept per ad format. For interstitial, rewarded and native ads, the matching
 * availability check should run first: it scans the providers in order and stores the index of the
 * first ready one, or -1 if none is ready, and the show call then uses that stored index. Banners
 * rotate instead: when the current provider's banner is off, the call advances the index for the
 * next call.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAdService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.interfaces.LifeCycleInterface;

import java.util.ArrayList;
import java.util.List;

public class AdManager extends BaseManager implements AdInterface {
    private static final String TAG = "HG-AdManager";

    /**
     * Config order is kept here, and it decides which provider wins the scans in the availability
     * checks.
     */
    private List<BaseAdService> adServiceList;


    /**
     * Starts at 0, so until the index moves, the first provider is the one tried.
     */
    int bannerIndex = 0;

    int interIndex = 0;

    int rewardedIndex = 0;

    int nativeIndex = 0;

    public AdManager()
    {
        adServiceList = new ArrayList<>();
        lifeCycleInterfaces = new ArrayList<>();
    }

    @Override
    public void initServiceConfig(ServiceConfig config) {
        BaseAdService adService = loadService(config.getClassName(),BaseAdService.class);
        // The same object also goes into lifeCycleInterfaces, so BaseManager's lifecycle loops
        // reach it too.
        adServiceList.add(adService);
        lifeCycleInterfaces.add(adService);
        adService.initServiceConfig(config);
    }

    /**
     * Holds the same services as adServiceList and is what commonInterfaces returns for
     * BaseManager's loops.
     */
    private List<LifeCycleInterface> lifeCycleInterfaces;


    @Override
    public void onApplicationCreate(final Application application) {
        for (BaseAdService service:adServiceList
             ) {
            service.onApplicationCreate(application);
        }
    }

    @Override
    public void onCreate(final Activity activity,Bundle bundle) {
        for (BaseAdService service:adServiceList
             ) {
            // Each provider gets the container from the AppActivity singleton before its own
            // onCreate, so the container is already set when the provider builds its views.
            service.setFrameLayout(AppActivity.appActivity().frameLayout());
            service.onCreate(activity,bundle);
        }
    }


    @Override
    protected List<LifeCycleInterface> commonInterfaces() {
        return lifeCycleInterfaces;
    }

    @Override
    public void showBanner(boolean isTop, String position,Activity activity) {
        if(adServiceList.isEmpty()){
            return;
        }

        // Wraps the index back to 0 when it runs past the end. For example, with two providers,
        // index 2 becomes 0.
        if(bannerIndex>adServiceList.size()-1){
            bannerIndex = 0;
        }

        if (adServiceList.get(bannerIndex).isOpenBannerAd()){
            adServiceList.get(bannerIndex).showBanner(isTop,position,activity);
        }else{
            // Nothing is shown on this call. With provider A's banner off and B's on, the first
            // call moves the index to 1 and the second call shows B's banner.
            bannerIndex++;
        }
    }


    @Override
    public void hideBanner(Activity activity) {
        // Hides the banner on every provider whose banner is enabled, whatever bannerIndex
        // currently points to.
        for (BaseAdService service:adServiceList
        ) {
            if (service.isOpenBannerAd()) {
                service.hideBanner(activity);
            }
        }
    }

    @Override
    public void showInterstitialAdForTag(String tag, Activity activity) {
        if(adServiceList.isEmpty()){
            return;
        }
        // The >= 0 test skips showing after a failed availability check, which set the index to
        // -1.
        if (interIndex>=0 && adServiceList.get(interIndex).isOpenInterstitialAd()){
            adServiceList.get(interIndex).showInterstitialAdForTag(tag,activity);
        }
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String tag, Activity activity) {

        for (int i = 0; i < adServiceList.size(); i++) {
            if(adServiceList.get(i).isInterstitialAdAvailableForTag(tag,activity)){
                // The first ready provider in list order wins, even if a later one is also ready.
                interIndex = i;

                return true;
            }
        }

        // -1 makes the next showInterstitialAdForTag a no-op until a check succeeds again.
        interIndex = -1;
        return false;
    }

    @Override
    public void showIncentivizedAdForTag(String tag, Activity activity) {
        if(adServiceList.isEmpty()){
            return;
        }
        if (rewardedIndex>=0 && adServiceList.get(rewardedIndex).isOpenRewardAd()){
            adServiceList.get(rewardedIndex).showIncentivizedAdForTag(tag,activity);
        }
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String tag, Activity activity) {
        for (int i = 0; i < adServiceList.size(); i++) {
            if(adServiceList.get(i).isIncentivizedAdAvailableForTag(tag, activity)){
                // Same scan as the interstitial check, but it stores the rewarded index.
                rewardedIndex = i;
                return true;
            }
        }

        rewardedIndex = -1;
        return false;
    }

    @Override
    public void showNativeAd(String place, int posY, Activity activity) {
        if(adServiceList.isEmpty()){
            return;
        }
        if (nativeIndex>=0 && adServiceList.get(nativeIndex).isOpenNativeAd()){
            adServiceList.get(nativeIndex).showNativeAd(place, posY, activity);
        }
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        for (int i = 0; i < adServiceList.size(); i++) {
            if(adServiceList.get(i).isNativeAdReady(activity)){
                nativeIndex = i;
                return true;
            }
        }

        // -1 blocks showNativeAd until isNativeAdReady finds a ready provider.
        nativeIndex = -1;
        return false;
    }

    @Override
    public void hideNativeAd(Activity activity) {
        // Like hideBanner, this reaches every provider with native ads enabled, not only the one
        // at nativeIndex.
        for (BaseAdService service:adServiceList
        ) {
            if (service.isOpenNativeAd()) {
                service.hideNativeAd(activity);
            }
        }
    }

    @Override
    public void ShowAdDebugger() {
        if(adServiceList.isEmpty()){
            return;
        }
        // Reuses rewardedIndex to pick the service; after a failed check (-1) the first one.
        adServiceList.get(Math.max(rewardedIndex, 0)).ShowAdDebugger();
    }

    @Override
    public void setFrameLayout(FrameLayout frameLayout) {
        for (BaseAdService service:adServiceList
        ) {
            service.setFrameLayout(frameLayout);
        }
    }

    @Override
    public void onSDKInit(Activity activity,String sdk) {
        for (BaseAdService service:adServiceList
        ) {
            service.onSDKInit(activity,sdk);
        }
    }

    @Override
    public void onUserAgrees(Activity activity)
    {
        for (BaseAdService service:adServiceList
        ) {
            service.onUserAgrees(activity);
        }
    }

    @Override
    public void doDealRealNameVerified(Activity activity)
    {
        if(adServiceList.isEmpty()){
            return;
        }
        // Picks the service by rewardedIndex, like ShowAdDebugger.
        adServiceList.get(Math.max(rewardedIndex, 0)).doDealRealNameVerified(activity);
    }
}
