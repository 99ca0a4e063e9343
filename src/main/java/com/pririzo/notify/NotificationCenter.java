/*
 * Fans callbacks out to registered listeners. Three maps each hold listeners of one callback kind,
 * keyed by an id. Each callback method here loops over the matching map and forwards the same call
 * to every value. The center implements all three callback interfaces, so one instance can stand
 * wherever any of them is expected. Registering again with an existing id replaces the earlier
 * listener of that kind, and unRegister drops the id from all three maps at once.
 * SendMessageToUnity is the shared hop the Unity callback classes use to reach the game.
 */
package com.pririzo.notify;

import android.util.Log;

import com.pririzo.AppActivity;
import com.pririzo.config.PaymentResult;
import com.pririzo.interfaces.callback.AdCallbackInterface;
import com.pririzo.interfaces.callback.AppCallbackInterface;
import com.pririzo.interfaces.callback.PaymentCallbackInterface;

import java.util.HashMap;
import java.util.Map;

public class NotificationCenter implements AppCallbackInterface, AdCallbackInterface, PaymentCallbackInterface {

    private static final String TAG = "HG-NotificationCenter";

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static NotificationCenter notificationCenter;

    /**
     * Keyed by the caller's id; one id may hold a listener in each of the three maps
     * independently.
     */
    protected Map<String, AppCallbackInterface> appInterfaceMap = new HashMap<>();
    protected Map<String, AdCallbackInterface> adInterfaceMap = new HashMap<>();
    protected Map<String, PaymentCallbackInterface> paymentInterfaceMap = new HashMap<>();

    public static NotificationCenter getInstance() {
        if (notificationCenter == null){
            notificationCenter = new NotificationCenter();
        }
        return notificationCenter;
    }

    /**
     * The overload is picked by the static type of the second argument, so an object implementing
     * several of these interfaces needs a cast to choose one.
     */
    public void register(String id, AppCallbackInterface appCallbackEx) {
        Log.d(TAG, "register app: " + id);
        appInterfaceMap.put(id, appCallbackEx);
    }

    public void register(String id, AdCallbackInterface adCallbackInterface) {
        Log.d(TAG, "register ad: " + id);
        adInterfaceMap.put(id, adCallbackInterface);
    }

    public void register(String id, PaymentCallbackInterface payCallbackInterface) {
        Log.d(TAG, "register pay: " + id);
        paymentInterfaceMap.put(id, payCallbackInterface);
    }

    /**
     * Removes the id from whichever maps hold it; an id found in none of them is only logged.
     */
    public void unRegister(String id){
        Log.d(TAG, "unRegister: " + id);
        if (appInterfaceMap.containsKey(id)){
            appInterfaceMap.remove(id);
        }
        if (adInterfaceMap.containsKey(id)){
            adInterfaceMap.remove(id);
        }
        if (paymentInterfaceMap.containsKey(id)){
            paymentInterfaceMap.remove(id);
        }
    }

    // SDK回调转换Unity消息。
    protected static void SendMessageToUnity(String funcName, String msg) {
        // Every Unity callback class reaches the game through this single call on the activity
        // returned by AppActivity.appActivity().
        AppActivity.appActivity().SendMessageToUnity(funcName, msg);
    }

    // region Ad Callback

    public void onBannerWasShowed() {
        // Listeners run in HashMap order, not registration order; registering or unregistering
        // from inside a listener changes the map mid-loop, and HashMap then throws
        // ConcurrentModificationException.
        for (var listener : adInterfaceMap.values()) {
            listener.onBannerWasShowed();
        }
    }

    public void onBannerWasClicked() {
        for (var listener : adInterfaceMap.values()) {
            listener.onBannerWasClicked();
        }
    }

    public void onInterstitialWasShowed() {
        for (var listener : adInterfaceMap.values()) {
            listener.onInterstitialWasShowed();
        }
    }

    public void onInterstitialWasClicked() {
        for (var listener : adInterfaceMap.values()) {
            listener.onInterstitialWasClicked();
        }
    }

    public void onInterstitialWasClosed(){
        for (var listener : adInterfaceMap.values()) {
            listener.onInterstitialWasClosed();
        }
    }

    public void onRewardedVideoWasShowed() {
        for (var listener : adInterfaceMap.values()) {
            listener.onRewardedVideoWasShowed();
        }
    }

    public void onRewardedVideoWasClicked() {
        for (var listener : adInterfaceMap.values()) {
            listener.onRewardedVideoWasClicked();
        }
    }

    public void onRewardedVideoWasCompleted() {
        for (var listener : adInterfaceMap.values()) {
            listener.onRewardedVideoWasCompleted();
        }
    }

    public void onRewardedVideoWasClosed() {
        for (var listener : adInterfaceMap.values()) {
            listener.onRewardedVideoWasClosed();
        }
    }

    // endregion

    // region App Callback

    public void onLoginSucceedCallback(String openId) {
        // Login results go only to listeners in appInterfaceMap; when that map is empty, the call
        // reaches no one.
        for (var listener : appInterfaceMap.values()) {
            listener.onLoginSucceedCallback(openId);
        }
    }

    public void onLoginFailedCallback(String errMsg) {
        for (var listener : appInterfaceMap.values()) {
            listener.onLoginFailedCallback(errMsg);
        }
    }

    // endregion

    // region Pay Callback

    public void onCompleteTransaction(String transactionId, PaymentResult result) {
        // Each payment listener gets the same id and PaymentResult object, passed through
        // unchanged.
        for (var listener : paymentInterfaceMap.values()) {
            listener.onCompleteTransaction(transactionId, result);
        }
    }

    public void onFailedTransaction(String productId, PaymentResult result) {
        for (var listener : paymentInterfaceMap.values()) {
            listener.onFailedTransaction(productId, result);
        }
    }

    // endregion

}
