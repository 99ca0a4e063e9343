/*
 * Static facade that forwards calls, mostly one-to-one, to a single BridgeActivity held in a
 * static field. Start must run first: it stores that activity and looks up the system Vibrator,
 * and every forwarding method dereferences the stored activity without a null check.
 * AnalyticsCustom is the one method with real logic: it unpacks a "#%#"-joined key/value string
 * into a map before tracking. The three Taptic methods drive the Vibrator directly and skip when
 * it is null. CanRateInGame and RateInGame return false without calling the activity.
 */
package com.pririzo;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

public class UBridge {

    private static final String TAG = "HG-UBridge";
    /**
     * Assigned only in Start; calling any forwarding method before Start throws
     * NullPointerException.
     */
    private static BridgeActivity sBridgeActivity;
    /**
     * Looked up once in Start; may be null on a device without a vibrator service, which is why
     * the Taptic methods guard against null.
     */
    private static Vibrator sVibrator;

    /**
     * Must be called before every other method here; calling it again replaces both the activity
     * and the vibrator.
     */
    public static void Start(BridgeActivity activity) {
        sBridgeActivity = activity;
        sVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static Activity GetAppActivity() {
        return sBridgeActivity.GetAppActivity();
    }

    public static boolean IsAppDebug() {
        return sBridgeActivity.IsAppDebug();
    }
    public static void Login() {
        sBridgeActivity.Login();
    }

    public static void QuitApp() {
        sBridgeActivity.QuitApp();
    }

    public static void ShowBanner(boolean top, String placement) {
        sBridgeActivity.ShowBanner(top, placement);
    }

    public static void HideBanner() {
        sBridgeActivity.HideBanner();
    }

    public static void SetBannerVisible(boolean value) {
        sBridgeActivity.SetBannerVisible(value);
    }

    public static void ShowInterstitialAdForTag(String tag) {
        sBridgeActivity.ShowInterstitialAdForTag(tag);
    }

    public static boolean IsInterstitialAdAvailableForTag(String tag) {
        return sBridgeActivity.IsInterstitialAdAvailableForTag(tag);
    }

    public static void ShowIncentivizedAdForTag(String tag) {
        sBridgeActivity.ShowIncentivizedAdForTag(tag);
    }

    public static boolean IsIncentivizedAdAvailableForTag(String tag) {
        return sBridgeActivity.IsIncentivizedAdAvailableForTag(tag);
    }

    public static void ShowNativeAd(String tag, int position) {
        sBridgeActivity.ShowNativeAd(tag, position);
    }

    public static boolean IsNativeAdReady() {
        return sBridgeActivity.IsNativeAdReady();
    }

    public static void HideNativeAd() {
        sBridgeActivity.HideNativeAd();
    }

    public static void ShowAdDebugger() {
        sBridgeActivity.ShowAdDebugger();
    }

    public static void AddProgressionEvent(int status, String mainStage, String subStage, String value) {
        sBridgeActivity.AddProgressionEvent(status, mainStage, subStage, value);
    }

    /**
     * The name and one value go to the two-string Track overload, not to the map form used by
     * AnalyticsCustom.
     */
    public static void AnalyticsCustomSingleParam(String eventName, String value) {
        sBridgeActivity.Track(eventName, value);
    }

    public static void AnalyticsCustomWithEventToken(String eventName, String eventToken) {
        sBridgeActivity.TrackWithEventToken(eventName, eventToken);
    }

    public static void AnalyticsCustom(String eventName, String joinedParams) {
        // A null or empty joinedParams means an event with no parameters, so the single-argument
        // Track overload is used.
        if (joinedParams == null || joinedParams.equals("")) {
            sBridgeActivity.Track(eventName);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // joinedParams is a flat list of alternating keys and values joined by "#%#", e.g.
            // "a#%#1#%#b#%#2" gives {a=1, b=2}.
            String[] keyvalues = joinedParams.split("#%#");
            // Steps two entries at a time, pairing keyvalues[i] with keyvalues[i+1]; an odd count
            // leaves a trailing key that gets "" (e.g. "a#%#1#%#b" gives {a=1, b=""}); because
            // split drops trailing empty strings, "a#%#" also gives {a=""}; a repeated key keeps
            // its last value ("a#%#1#%#a#%#2" gives {a=2}).
            for (int index = 0; index < keyvalues.length; index += 2) {
                if (index + 1 < keyvalues.length) {
                    params.put(keyvalues[index], keyvalues[index + 1]);
                } else {
                    Log.d(TAG, keyvalues[index] + " : value is null");
                    params.put(keyvalues[index], "");
                }
            }
            sBridgeActivity.Track(eventName, params);
        }
    }


    public static String GetDeviceInformation() {
        return sBridgeActivity.GetDeviceInformation();
    }
    /**
     * Passes null as the Activity argument of the four-argument RequestBuy on BridgeActivity.
     */
    public static void RequestBuy(String productId, String productName, String productPrice) {
        Log.d(TAG, "RequestBuy: 3");
        sBridgeActivity.RequestBuy(null, productId, productName, productPrice);
    }

    public static void RequestBuy(String productId) {
        Log.d(TAG, "RequestBuy: 1");
        sBridgeActivity.RequestBuy(productId);
    }

    /**
     * Same as RequestBuy(String) with a null product id.
     */
    public static void RequestBuy() {
        sBridgeActivity.RequestBuy(null);
    }

    public static void RequestRestore() {
        sBridgeActivity.RequestRestore();
    }

    public static void SyncNetIapProducts(String products) {
        sBridgeActivity.SyncNetIapProducts(products);
    }

    public static void RegisterAntiAddictionService() {
        sBridgeActivity.RegisterAntiAddictionService();
    }

    public static void GetRealNameVerifiedInfo() {
    }

    public static void DealRealNameVerified() {
    }

    public static boolean IsLeaderboardSupported() {
        return sBridgeActivity.IsLeaderboardSupported();
    }

    public static void ReportScoreToLeaderboard(long score, String leaderboardId) {
         sBridgeActivity.ReportScoreToLeaderboard(score, leaderboardId);
    }

    public static void ShowLeaderboard() {
        sBridgeActivity.ShowLeaderboard();
    }

    public static void SetKeyValue2NativeCode(String argKey, String argValue) {
        sBridgeActivity.SetKeyValue2NativeCode(argKey, argValue);
    }

    public static String GetKeyValueFromNativeCode(String argKey) {
        return sBridgeActivity.GetKeyValueFromNativeCode(argKey);
    }

    public static void Withdraw(int amount, int id) {
        sBridgeActivity.Withdraw(amount, id);
    }

    public static void RateByUrl() {
        sBridgeActivity.RateByUrl();
    }

    public static void Share(String content, String shareImage) {
        sBridgeActivity.Share(content, shareImage);
    }

    /**
     * Argument order changes here: BridgeActivity.SendEmail receives the title first and the
     * address second.
     */
    public static void SendEmail(String mailAddress, String mailTitle, String mailContent) { sBridgeActivity.SendEmail(mailTitle, mailAddress, mailContent); }

    public static String GetChannel() {
        return sBridgeActivity.GetChannel();
    }

    public static String GetTag() {
        return sBridgeActivity.GetTag();
    }

    public static String GetUDID() {
        return sBridgeActivity.GetUDID();
    }

    public static int GetRemianMemory() {
        return sBridgeActivity.GetRemianMemory();
    }

    /**
     * Forwards to SetClipBoardStr on the activity.
     */
    public static void WritePasteboard(String content) {
        sBridgeActivity.SetClipBoardStr(content);
    }

    public static void SaveAppIcon2Png(String path) {
        sBridgeActivity.SaveAppIcon2Png(path);
    }

    public static void InstallApk(String path) {
        sBridgeActivity.InstallApk(path);
    }

    /**
     * Pattern {0, 10} means no delay, then 10 ms of vibration; repeat index -1 plays it once;
     * Medium and Heavy use 20 ms and 30 ms.
     */
    public static void TapticImpactLight() {
        if (sVibrator != null) {
            sVibrator.vibrate(new long[] {0, 10}, -1);
        }
    }

    public static void TapticImpactMedium() {
        if (sVibrator != null) {
            sVibrator.vibrate(new long[] {0, 20}, -1);
        }
    }

    public static void TapticImpactHeavy() {
        if (sVibrator != null) {
            sVibrator.vibrate(new long[] {0, 30}, -1);
        }
    }

    public static boolean CanRateInGame() {
        return false;
    }

    public static boolean RateInGame() {
        return false;
    }
}
