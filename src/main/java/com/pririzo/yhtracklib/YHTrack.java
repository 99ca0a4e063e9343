/*
 * Connects the app's lifecycle, event, ad and payment callbacks to the YHInstance tracking SDK.
 * Startup waits for user agreement: onCreate or onUserAgrees calls createSDK. createSDK records
 * any deep link, then either initializes at once or first asks for READ_PHONE_STATE and
 * initializes from onRequestPermissionsResult. initSDK builds a production or sandbox YHConfig,
 * starts YHInstance and then logs the user in, either by account with phone binding or by quick
 * login, and hands the resulting id to setChannelUserInfo. Instance callbacks forward only once
 * isRunning is set, while the static On* helpers check the class-wide isInit flag that initSDK
 * sets.
 */
package com.pririzo.yhtracklib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.config.PaymentResult;
import com.pririzo.interfaces.callback.AdCallbackInterface;
import com.pririzo.interfaces.callback.PaymentCallbackInterface;
import com.pririzo.loginlib.callback.YHLoginCallback;
import com.pririzo.loginlib.response.YHLoginResponse;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.tracklib.YHConfig;
import com.pririzo.tracklib.YHEvent;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.RUtil;
import com.pririzo.util.UserData;

import java.util.HashMap;

public class YHTrack extends BaseAppTrack {
    private static final String TAG = "HG-Track";
    /**
     * Guards createSDK against running twice and gates lifecycle and event forwarding; it becomes
     * true before initSDK runs, including while the permission request is still pending.
     */
    boolean isRunning = false;

    /**
     * Keeps the text "null" until onCreate replaces it with the "yhtrackId" meta value with every
     * "yh" substring removed, e.g. "yh123" becomes "123".
     */
    String appID = "null";

    /**
     * Chooses the login path in initSDK: true when the "account" string equals "on" selects
     * loginAccount, otherwise loginQuick runs.
     */
    boolean openAccount = false;

    /**
     * Static, so it is shared with the static On* methods; only initSDK sets it, after
     * YHInstance.onCreate, and nothing here resets it.
     */
    static boolean isInit;


    /**
     * createSDK and initSDK dereference this, so onCreate must run before onUserAgrees.
     */
    AppActivity mThisActivity;


    /**
     * onRequestPermissionsResult initializes the SDK only for results carrying this code.
     */
    static int REQUESTCODE = 1122;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The cast throws ClassCastException if the host activity is not an AppActivity.
        mThisActivity = (AppActivity) activity;
        appID = RUtil.getInstance().GetMetaString("yhtrackId").replace("yh", "");

        openAccount = RUtil.getInstance().getString(mThisActivity, "account").equals("on");

        Log.d(TAG, "onCreate: " + appID);
        // Without stored agreement, start is deferred until onUserAgrees calls createSDK.
        if (UserData.getInstance().isAgreement()) {
            createSDK();
        }
    }

    @Override
    public void onUserAgrees(Activity activity) {
        createSDK();
    }


    void createSDK() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        Log.d(TAG, "Tracklib Start");
        // The launch intent's URI is handed to YHInstance as the deep link before initSDK creates
        // the instance config, and the activity result is set to 1.
        if (mThisActivity.getIntent() != null) {
            Uri data = mThisActivity.getIntent().getData();
            if (data != null) {
                Log.d(TAG, data.toString());
                YHInstance.getInstance().setDeepLink(data.toString());
                mThisActivity.setResult(1);
            }
        }
        //判断自己是否已经获得了该权限。
        if (ActivityCompat.checkSelfPermission(mThisActivity,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            //已经获得该权限，执行相关操作
            Log.d(TAG, "Tracklib: 已同意");
            initSDK();
        } else if (UserData.getLocalData("yh_track_permission", false)) {
            Log.d(TAG, "Tracklib: 已拒绝");
            initSDK();
        } else {
            //提示用户开启权限
            UserData.setLocalData("yh_track_permission", true);
            Log.d(TAG, "Tracklib: 请求权限");
            ActivityCompat.requestPermissions(mThisActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUESTCODE);
        }
        // Both callback interfaces are registered under the same "yhTrack" key on every path, even
        // while the permission prompt is open; onDestroy removes them by that key.
        NotificationCenter.getInstance().register(
                "yhTrack",
                (AdCallbackInterface) this);
        NotificationCenter.getInstance().register(
                "yhTrack",
                (PaymentCallbackInterface) this);
    }

    void initSDK() {
        Log.d(TAG, "Tracklib init");
        YHConfig yhConfig = new YHConfig(mThisActivity, appID,
                baseTrackConfig.getAppSecret(), "production");
        // In debug the production config is replaced by a sandbox one, so only the second config
        // reaches YHInstance.
        if (baseTrackConfig.isDebug()) {
            Log.d(TAG, "doEvent: is Debug");
            yhConfig = new YHConfig(mThisActivity, appID,
                    baseTrackConfig.getAppSecret(), "sandbox");
        }
        Log.d(TAG, "doEvent: " + appID);
        YHInstance.getInstance().onCreate(yhConfig);
        // Set only after YHInstance.onCreate returns, so the static On* helpers stay silent until
        // the instance is configured.
        isInit = true;
        Log.d(TAG, "init: success");

        // Login starts right after initialization, in the same call.
        if (openAccount) {
            loginAccount();
        } else {
            loginQuick();
        }

    }

    /*
     * 传参到原生接口
     *
     * @param userId 用户id
     */
    final void setUserToNative(String userId) {
        // Channel and version come from AppActivity.appActivity() rather than mThisActivity; appID
        // is the prefix-stripped id from onCreate and the final argument is always false here.
        String channelId = YHInstance.getInstance().getChannel(AppActivity.appActivity());
        String versionName = AppInfoUtils.getVersionName(AppActivity.appActivity());
        setChannelUserInfo(appID, userId, channelId, versionName, false);
    }


    /**
     * 快速登录
     */
    final void loginQuick() {
        // On success the SDK user id becomes the native user id; on error it is only logged, so no
        // user info is set.
        YHInstance.getInstance().quick(mThisActivity, new YHLoginCallback() {
            @Override
            public void onSuccess(YHLoginResponse response) {
                Log.d(TAG, "登录onSuccess: " + response.isBind() + " " + response.toString());
                setUserToNative(response.getUserId());
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "登录onError: " + e.getMessage());
            }
        });
    }

    /**
     * 账号登录
     */
    private void loginAccount() {
        Log.d(TAG, "loginAccount: ");
        // A bound account reports its phone as the user id; an unbound one opens bindPhone via
        // runOnUiThread and reports the bound phone on success. A login error falls back to
        // loginQuick, so a quick-login id is reported instead.
        YHInstance.getInstance().quickLogin(mThisActivity, new YHLoginCallback() {
            @Override
            public void onSuccess(YHLoginResponse response) {
                Log.d(TAG, "登录onSuccess: " + response.isBind());
                if (response.isBind()) {
                    setUserToNative(response.getPhone());
                } else {
                    mThisActivity.runOnUiThread(() -> YHInstance.getInstance().bindPhone(mThisActivity, new YHLoginCallback() {
                        @Override
                        public void onSuccess(YHLoginResponse response) {
                            Log.d(TAG, "绑定 onSuccess: ");
                            setUserToNative(response.getPhone());
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(TAG, "绑定 onError: " + e.getMessage());
                        }
                    }));
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "登录onError: " + e.getMessage());
                loginQuick();
            }
        });
    }

    /**
     * Whether createSDK has started (isRunning); the static On* methods check isInit instead.
     */
    private boolean isStarted() {
        if (!isRunning) {
            Log.d(TAG, "trackAd: not init");
        }
        return isRunning;
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Any result with this code calls initSDK, granted or denied; isRunning is already true
        // from createSDK.
        if (requestCode == REQUESTCODE) {
            initSDK();
        }
    }


    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Lifecycle calls reach YHInstance only after createSDK has started.
        if (isRunning) {
            YHInstance.getInstance().onResume(activity);
        }
    }


    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (isRunning) {
            YHInstance.getInstance().onStart(activity);
        }
    }


    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (isRunning) {
            YHInstance.getInstance().onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Removes the "yhTrack" registrations, but isRunning stays true, so the lifecycle
        // forwarding above continues if the object is reused.
        NotificationCenter.getInstance().unRegister("yhTrack");
    }

    @Override
    public void Track(String eventName) {
        super.Track(eventName);
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "Track: 1 " + eventName);
        // Every event carries an "eventId" parameter equal to its name; exceptions from building
        // or sending are caught and logged so they do not reach the caller.
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 1" + e.getMessage());
        }
    }

    /**
     * 带监听类型的参数
     *
     * @param eventName 监听名字
     * @param params    参数
     */
    @Override
    public void Track(String eventName, String params) {
        super.Track(eventName, params);
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "Track: 2 " + eventName);
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            // The whole params string is sent as one "param" value, not parsed.
            event.addCallbackParameter("param", params);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 2" + e.getMessage());
        }
    }

    @Override
    public void Track(String eventName, HashMap<String, String> paramMap) {
        super.Track(eventName, paramMap);
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "Track: 3 " + eventName);
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            // Map entries are added after "eventId"; a null paramMap throws here, is caught below
            // and the event is not sent.
            for (String key : paramMap.keySet()) {
                event.addCallbackParameter(key, paramMap.get(key));
            }
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "Track: 3" + e.getMessage());
        }
    }

    /* ************************
     * 广告回调
     */
    @Override
    public void onBannerWasShowed() {
        super.onBannerWasShowed();
        // Each ad callback checks isStarted here and trackAd checks again, then sends a fixed
        // event name such as "bannerShow".
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "bannerWasShowed: ");
        trackAd("bannerShow");
    }

    @Override
    public void onBannerWasClicked() {
        super.onBannerWasClicked();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "bannerWasClicked: ");
        trackAd("bannerClick");
    }

    @Override
    public void onRewardedVideoWasShowed() {
        super.onRewardedVideoWasShowed();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "rewardedVideoWasShowed: ");
        trackAd("rewardADShow");
    }

    @Override
    public void onRewardedVideoWasClosed() {
        super.onRewardedVideoWasClosed();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "rewardedVideoWasClosed: ");
        trackAd("rewardADClose");
    }

    @Override
    public void onRewardedVideoWasClicked() {
        super.onRewardedVideoWasClicked();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "rewardedVideoWasClicked: ");
        trackAd("rewardADClick");
    }

    @Override
    public void onInterstitialWasClicked() {
        super.onInterstitialWasClicked();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "interstitialWasClicked: ");
        trackAd("interADClick");
    }

    @Override
    public void onInterstitialWasShowed() {
        super.onInterstitialWasShowed();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "interstitialWasShowed: ");
        trackAd("interADShow");
    }

    @Override
    public void onInterstitialWasClosed() {
        super.onInterstitialWasClosed();
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "interstitialWasClosed: ");
        trackAd("interADClose");
    }


    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {
        // Only the event name reaches YHEvent; eventToken is accepted but not used in the event.
        super.TrackWithEventToken(eventName, eventToken);
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "TrackWithEventToken: " + eventName);
        try {
            YHEvent event = new YHEvent(eventName);
            event.addCallbackParameter("eventId", eventName);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "TrackWithEventToken: " + e.getMessage());
        }
    }


    /* *************************************************************************
     *  广告记录
     */


    private void trackAd(String type) {
        // The same isRunning check as the callers, so a direct call before createSDK sends
        // nothing.
        if (!isStarted()) {
            return;
        }
        Log.d(TAG, "trackAd: " + type);
        try {
            YHEvent event = new YHEvent(type);
            event.addCallbackParameter("eventId", type);
            YHInstance.getInstance().trackEvent(event);
        } catch (Exception e) {
            Log.d(TAG, "trackAd: " + e.getMessage());
        }
    }

    /* *************************************************************************
     * 支付回调
     */
    @Override
    public void onCompleteTransaction(String customOrder, PaymentResult result) {
        // Payment results are forwarded with success true whether or not the SDK has started;
        // customOrder is not sent and a null result is ignored.
        if (result != null) {
            YHInstance.getInstance().onPayEvent(true,
                    result.productId,
                    result.amount,
                    result.channel,
                    result.order);
        }
    }

    @Override
    public void onFailedTransaction(String customOrder, PaymentResult result) {
        if (result != null) {
            // Same as onCompleteTransaction but with success false.
            YHInstance.getInstance().onPayEvent(false,
                    result.productId,
                    result.amount,
                    result.channel,
                    result.order);
        }
    }


    /*
     * 激励广告统计
     *
     * @param params 回调参数
     */
    public static void OnRewards(String pos, HashMap<String, String> params) {
        // The static helpers need no instance and send nothing until some instance's initSDK has
        // set isInit.
        if (isInit) {
            YHInstance.getInstance().onReward(pos, params);
        }
    }

    /*
     * Banner广告统计
     *
     * @param params 回调参数
     */
    public static void OnBanners(String pos, HashMap<String, String> params) {
        if (isInit) {
            YHInstance.getInstance().onBanner(pos, params);
        }
    }

    /*
     * 插屏广告统计
     *
     * @param params 回调参数
     */
    public static void OnInters(String pos, HashMap<String, String> params) {
        if (isInit) {
            YHInstance.getInstance().onInter(pos, params);
        }
    }

    /*
     * 开屏广告统计
     *
     * @param params 回调参数
     */
    public static void OnSplashs(String pos, HashMap<String, String> params) {
        if (isInit) {
            YHInstance.getInstance().onSplash(pos, params);
        }
    }

    /*
     * 原生广告统计
     *
     * @param params 回调参数
     */
    public static void OnNatives(String pos, HashMap<String, String> params) {
        if (isInit) {
            YHInstance.getInstance().onNative(pos, params);
        }
    }

    public static String getChannel(Activity activity) {
        // Unlike the On* helpers, this does not check isInit before querying YHInstance.
        return YHInstance.getInstance().getChannel(activity);
    }

}
