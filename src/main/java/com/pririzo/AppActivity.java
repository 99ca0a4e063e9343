/*
 * Runs as the game's main Unity activity and hands each lifecycle event, activity result,
 * permission result and key press to the SdkManager singleton. It does the same for every bridge
 * call Unity makes for login, ads, tracking, purchases and real-name checks. onCreate must run
 * first: it stores the instance in the static field, pushes it onto the activity stack and takes
 * the manager that every later method uses. Lifecycle calls forward after the base class has run,
 * except onDestroy, which pops and notifies before calling super.
 */
package com.pririzo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.pririzo.core.SdkManager;
import com.pririzo.util.ActivityStackManager;
import com.pririzo.util.UserData;

import java.util.HashMap;

public class AppActivity extends BridgeActivity {

    private static final String TAG = "HG-AppActivity";

    /**
     * Static handle to the latest created instance, set in onCreate and never cleared here. It is
     * null until the first onCreate, so callers of appActivity(), such as the debug quit dialog,
     * need that to have run.
     */
    protected static AppActivity appActivity;
    /**
     * Assigned in onCreate; every override below dereferences it, so calling any of them before
     * onCreate throws a NullPointerException.
     */
    private SdkManager yhSdkManager;

    public static AppActivity appActivity() {
        return appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");
        appActivity = this;
        ActivityStackManager.getInstance().pushActivity(this);
        yhSdkManager = SdkManager.getInstance();
        // The Unity player view is handed to the manager before the manager's onCreate, so the
        // layout is already set when the manager starts.
        yhSdkManager.setFrameLayout(mUnityPlayer);
        yhSdkManager.onCreate(this, savedInstanceState);

    }

    @Override
    public Activity GetAppActivity() {
        // Returns Unity's static current activity rather than this instance.
        return UnityPlayer.currentActivity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        yhSdkManager.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        yhSdkManager.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        yhSdkManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        yhSdkManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        yhSdkManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Pops this instance and notifies the manager before super.onDestroy, the reverse of the
        // other lifecycle methods, so both run before the base class tears the activity down.
        ActivityStackManager.getInstance().popActivity(this);
        yhSdkManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        yhSdkManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        yhSdkManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true from the manager consumes the key and skips the default handling; false falls
        // through to the base class.
        if (yhSdkManager.onKeyDown(this, keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void Login() {
        Log.d(TAG, "Login: unity用户同意协议,初始化sdk操作在此处理");
        // The agreement flag is written and saved only once; later logins skip the write when it
        // is already true.
        if (!UserData.getInstance().isAgreement()) {
            UserData.getInstance().setAgreement(true);
            UserData.getInstance().writeData();
        }
        // onUserAgrees is called before Login; it posts its work to the UI thread, so when this runs
        // on another thread (Unity's) the services may see Login first.
        yhSdkManager.onUserAgrees(this);
        yhSdkManager.Login(this);
    }

    @Override
    public void QuitApp() {
        yhSdkManager.QuitApp(this);
    }

    public void notifySdkInit(String sdk) {
        Log.d(TAG, "notifySdkInit: " + sdk + " sdk完成初始化");
        // Not an override of the bridge: it forwards the name of an SDK that reported finished
        // initialisation to the manager.
        yhSdkManager.onSDKInit(this,sdk);
    }

    @Override
    public void ShowBanner(boolean adaptive, String placement) {
        // Ad calls forward unchanged, with this activity appended as the last argument.
        yhSdkManager.showBanner(adaptive,placement,this);
    }

    @Override
    public void HideBanner() {
        yhSdkManager.hideBanner(this);
    }

    @Override
    public void ShowInterstitialAdForTag(String tag) {
        yhSdkManager.showInterstitialAdForTag(tag,this);
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        return yhSdkManager.isInterstitialAdAvailableForTag(tag,this);
    }

    @Override
    public void ShowIncentivizedAdForTag(String tag) {
        yhSdkManager.showIncentivizedAdForTag(tag,this);
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        return yhSdkManager.isIncentivizedAdAvailableForTag(tag,this);
    }

    @Override
    public boolean IsNativeAdReady() {
        return yhSdkManager.isNativeAdReady(this);
    }

    @Override
    public void ShowNativeAd(String adStyle, int position) {
        yhSdkManager.showNativeAd(adStyle,position,this);
    }

    @Override
    public void HideNativeAd() {
        yhSdkManager.hideNativeAd(this);
    }

    @Override
    public void ShowAdDebugger() {
        yhSdkManager.ShowAdDebugger();
    }

    @Override
    public void Track(String eventName) {
        // Tracking overloads forward their arguments unchanged and, unlike the ad calls, pass no
        // activity.
        yhSdkManager.Track(eventName);
    }

    @Override
    public void Track(String eventName, String value) {
        yhSdkManager.Track(eventName, value);
    }

    @Override
    public void Track(String eventName, HashMap<String, String> values) {
        yhSdkManager.Track(eventName, values);
    }

    @Override
    public void TrackWithEventToken(String eventName, String value) {
        yhSdkManager.TrackWithEventToken(eventName, value);
    }

    @Override
    public String GetDeviceInformation() {
        return yhSdkManager.GetDeviceInformation();
    }

    @Override
    public void AddProgressionEvent(int status, String mainStage, String subStage, String value) {
        yhSdkManager.AddProgressionEvent(status,mainStage,subStage,value);
    }

    @Override
    public void RequestBuy(String purchaseId) {
        yhSdkManager.RequestBuy(purchaseId);
    }

    @Override
    public void RequestBuy(Activity activity, String productId, String productName, String productPrice) {
        // Ignores the activity argument and always passes this instance to the manager.
        yhSdkManager.RequestBuy(this,productId,productName,productPrice);
    }

    @Override
    public void SyncNetIapProducts(String products) {
        // super runs first, so BridgeActivity's SKU list is rebuilt from products before the
        // manager receives the same string.
        super.SyncNetIapProducts(products);
        yhSdkManager.SyncNetIapProducts(products);
    }

    @Override
    public void DealRealNameVerified() {
        yhSdkManager.doDealRealNameVerified(this);
    }
}
