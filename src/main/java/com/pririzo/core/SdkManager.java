/*
 * Loads per-SDK settings from the Base64-encoded g_sdk_config string resource and forwards app,
 * ad, tracking, payment and lifecycle calls to four managers: AppManager, AdManager, TrackManager
 * and PaymentManager. Init runs once. It loads user data, registers the Unity callbacks, then
 * builds the configuration. Each config entry's open services go to the manager that matches the
 * service name. Ad display calls and the SDK-init and user-agreement events are posted to the
 * activity's UI thread; the rest run on the caller's thread.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.config.SDKConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AdInterface;
import com.pririzo.interfaces.AppInterface;
import com.pririzo.interfaces.AppTrackInterface;
import com.pririzo.interfaces.LifeCycleInterface;
import com.pririzo.interfaces.PaymentInterface;
import com.pririzo.interfaces.ServiceInterface;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.notify.UnityAdCallback;
import com.pririzo.notify.UnityAppCallback;
import com.pririzo.notify.UnityPayCallback;
import com.pririzo.util.GsonLoader;
import com.pririzo.util.RUtil;
import com.pririzo.util.UserData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SdkManager implements ServiceInterface, AppInterface, AdInterface, AppTrackInterface, PaymentInterface, LifeCycleInterface {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static SdkManager yhSdkManager;
    private static final String TAG = "HG-SdkManager";

    /**
     * Set at the start of Init, before any loading, and never cleared; getInstance logs a reminder
     * while it is still false.
     */
    public boolean isInit = false;

    private Application application;

    /**
     * Keyed by the top-level keys of the decoded config JSON; filled only by initServiceConfig.
     */
    private Map<String, SDKConfig> sdkConfigMap = new HashMap<>();

    /**
     * The four managers are created together with this object, so they exist before Init and still
     * receive the forwarded calls when no service was configured for them.
     */
    private AppManager yhAppManager = new AppManager();
    private AdManager yhAdManager = new AdManager();
    private TrackManager yhTrackManager = new TrackManager();
    private PaymentManager yhPaymentManager = new PaymentManager();

    private SdkManager() {
    }

    /**
     * The creating call does not log; later calls log a warning until Init has run, but always
     * return the same object.
     */
    public static SdkManager getInstance() {
        if (yhSdkManager == null) {
            yhSdkManager = new SdkManager();
        } else if (!yhSdkManager.isInit) {
            Log.d(TAG, "getInstance: 请注意Manager未初始化");
        }
        return yhSdkManager;
    }

    /***
     * 加载用户数据、注册Unity回调并初始化各Manager的服务配置
     */
    public void Init(Application application) {
        Log.d(TAG, "Init: 初始化");
        // Because isInit is set before any loading, every later call returns here and its
        // Application argument is ignored.
        if (isInit) return;
        isInit = true;
        this.application = application;

        UserData.loadData();

        // Three callbacks are registered under the same "unity" key. onDestroy removes that key,
        // and onCreate registers them again for the next activity.
        NotificationCenter.getInstance().register("unity", new UnityAppCallback());
        NotificationCenter.getInstance().register("unity", new UnityAdCallback());
        NotificationCenter.getInstance().register("unity", new UnityPayCallback());
        // Passes null; initServiceConfig takes its settings from the string resource, not from its
        // argument.
        initServiceConfig(null);
    }

    public Application getApplication() {
        // Returns null until Init has stored the Application.
        if (application == null) {
            Log.d(TAG, "getApplication: is null");
            return null;
        }
        return application;
    }

    /**
     * The SDK types loaded from g_sdk_config.
     */
    public Set<String> getSdkTypes() {
        // Returns the map's live key view, so it is empty before Init and reflects later loads;
        // HashMap leaves its order unspecified.
        return sdkConfigMap.keySet();
    }

    /***
     * 拿到配置
     */
    public <T> T getSDKConfig(String type, Class<T> classZ) {
        // An unknown type gives a null sdkConfig; the NullPointerException that follows is caught
        // below, as is any Gson failure, so both cases print a stack trace and return null.
        SDKConfig sdkConfig = sdkConfigMap.get(type);
        try {
            return GsonLoader.getInstance().fromJson(sdkConfig.params, classZ);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /************************************* ServiceInterface**************************************/
    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        // Decoding runs outside the try, so a resource that is not valid Base64 throws out of this
        // method; once decoded, a JSON parse failure is caught by the outer catch and leaves the
        // map empty.
        String config = RUtil.getString("g_sdk_config");
        String jsonConfig = new String(Base64.decode(config, Base64.DEFAULT));
        Log.d(TAG, "------------[init Service Config BEGIN]------------");
        // A bad entry is skipped with its own catch; the entries around it still load.
        try {
            JsonObject jsonObject = GsonLoader.getInstance().fromJson(jsonConfig, JsonObject.class);
            for (String key : jsonObject.keySet()) {
                try {
                    JsonElement jsonElement = jsonObject.get(key);
                    SDKConfig sdkConfig = GsonLoader.getInstance().fromJson(jsonElement, SDKConfig.class);
                    // The type is stored before its services are read, so getSdkTypes lists it
                    // even if a later step for this entry throws.
                    sdkConfigMap.put(key, sdkConfig);
                    // A null services map throws here, and only this entry is skipped.
                    HashMap<String, ServiceConfig> services = sdkConfig.getServices();
                    for (String serviceKey : services.keySet()) {
                        ServiceConfig sc = services.get(serviceKey);
                        // Services that are null or not open are skipped without a log.
                        if (sc != null && sc.isOpen()) {
                            // Each service gets its owning SDK type and that SDK's raw params
                            // before isConfigSuccess is checked; for example, entry "x" with an
                            // open adService reaches AdManager with type "x" and x's params.
                            sc.setType(key);
                            sc.setConfig(sdkConfig.params);
                            if (sc.isConfigSuccess()) {
                                // Service names map to managers. An unrecognized name matches no case
                                // and the service is dropped without a log.
                                switch (serviceKey) {
                                    case "appService":
                                        yhAppManager.initServiceConfig(sc);
                                        break;
                                    case "trackService":
                                        yhTrackManager.initServiceConfig(sc);
                                        break;
                                    case "adService":
                                        yhAdManager.initServiceConfig(sc);
                                        break;
                                    case "paymentService":
                                        yhPaymentManager.initServiceConfig(sc);
                                        break;
                                }
                            } else {
                                // Logged as "<type> : <service> error", and the service is not
                                // handed to any manager.
                                Log.d(TAG, key + " : " + serviceKey + " error");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "-------------[init Service Config END]-------------");
    }

    /************************************* LifeCycleInterface**************************************/
    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // The two application-level hooks and onCreate call App, Track, Ad, Payment; the activity
        // hooks from onStart on call App, Ad, Track, Payment.
        yhAppManager.onAttachBaseContext(application, base);
        yhTrackManager.onAttachBaseContext(application, base);
        yhAdManager.onAttachBaseContext(application, base);
        yhPaymentManager.onAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        yhAppManager.onApplicationCreate(application);
        yhTrackManager.onApplicationCreate(application);
        yhAdManager.onApplicationCreate(application);
        yhPaymentManager.onApplicationCreate(application);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The callbacks are registered before any manager's onCreate runs. This is also what
        // restores them after an earlier onDestroy.
        NotificationCenter.getInstance().register("unity", new UnityAppCallback());
        NotificationCenter.getInstance().register("unity", new UnityAdCallback());
        NotificationCenter.getInstance().register("unity", new UnityPayCallback());
        yhAppManager.onCreate(activity, savedInstanceState);
        yhTrackManager.onCreate(activity, savedInstanceState);
        yhAdManager.onCreate(activity, savedInstanceState);
        yhPaymentManager.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        // From here on, the ad manager runs before the track manager.
        yhAppManager.onStart(activity);
        yhAdManager.onStart(activity);
        yhTrackManager.onStart(activity);
        yhPaymentManager.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        yhAppManager.onRestart(activity);
        yhAdManager.onRestart(activity);
        yhTrackManager.onRestart(activity);
        yhPaymentManager.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        yhAppManager.onResume(activity);
        yhAdManager.onResume(activity);
        yhTrackManager.onResume(activity);
        yhPaymentManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        yhAppManager.onPause(activity);
        yhAdManager.onPause(activity);
        yhTrackManager.onPause(activity);
        yhPaymentManager.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        yhAppManager.onStop(activity);
        yhAdManager.onStop(activity);
        yhTrackManager.onStop(activity);
        yhPaymentManager.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregistering here also drops the Init-time callbacks; onCreate registers them again.
        NotificationCenter.getInstance().unRegister("unity");

        // The Unity callbacks are already unregistered when the managers' onDestroy runs.
        yhAppManager.onDestroy(activity);
        yhAdManager.onDestroy(activity);
        yhTrackManager.onDestroy(activity);
        yhPaymentManager.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        yhAppManager.onActivityResult(activity, requestCode, resultCode, data);
        yhAdManager.onActivityResult(activity, requestCode, resultCode, data);
        yhTrackManager.onActivityResult(activity, requestCode, resultCode, data);
        yhPaymentManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    /************************************* AppInterface**************************************/
    @Override
    public void onSDKInit(final Activity activity, final String sdk) {
        // Every manager's onSDKInit runs on the UI thread; called from another thread, this returns
        // before they have run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAppManager.onSDKInit(activity, sdk);
                yhAdManager.onSDKInit(activity, sdk);
                yhTrackManager.onSDKInit(activity, sdk);
                yhPaymentManager.onSDKInit(activity, sdk);
            }
        });
    }

    @Override
    public void onUserAgrees(final Activity activity) {
        // Posted like onSDKInit, so the managers see the agreement only when the UI thread runs
        // this, not before the method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAppManager.onUserAgrees(activity);
                yhAdManager.onUserAgrees(activity);
                yhTrackManager.onUserAgrees(activity);
                yhPaymentManager.onUserAgrees(activity);
            }
        });
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        // Unlike onSDKInit and onUserAgrees, this method and onRequestPermissionsResult run on the
        // caller's thread.
        yhAppManager.doDealRealNameVerified(activity);
        yhAdManager.doDealRealNameVerified(activity);
        yhTrackManager.doDealRealNameVerified(activity);
        yhPaymentManager.doDealRealNameVerified(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        yhAppManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhAdManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhTrackManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        yhPaymentManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void Login(Activity activity) {
        // Login, key presses and quitting go only to the app manager.
        yhAppManager.Login(activity);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The app manager's answer is returned unchanged, so it alone decides whether the key is
        // consumed.
        return yhAppManager.onKeyDown(activity, keyCode, event);
    }

    @Override
    public void QuitApp(Activity activity) {
        yhAppManager.QuitApp(activity);
    }
    /************************************* AdInterface**************************************/

    @Override
    public void showBanner(final boolean isTop, final String where, final Activity activity) {
        // Show and hide calls are posted to the UI thread and return before the ad manager has
        // acted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showBanner(isTop, where, activity);
            }
        });
    }

    @Override
    public void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.hideBanner(activity);
            }
        });
    }

    @Override
    public void showInterstitialAdForTag(final String tag, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showInterstitialAdForTag(tag, activity);
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(final String where, final Activity activity) {
        // Availability checks are not posted: they run on the caller's thread and return the ad
        // manager's answer directly.
        return yhAdManager.isInterstitialAdAvailableForTag(where, activity);
    }

    @Override
    public void showIncentivizedAdForTag(final String tag, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showIncentivizedAdForTag(tag, activity);
            }
        });
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String where, Activity activity) {
        return yhAdManager.isIncentivizedAdAvailableForTag(where, activity);
    }

    @Override
    public void showNativeAd(final String tag, final int pixelY, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.showNativeAd(tag, pixelY, activity);
            }
        });
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        return yhAdManager.isNativeAdReady(activity);
    }

    @Override
    public void hideNativeAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                yhAdManager.hideNativeAd(activity);
            }
        });
    }

    @Override
    public void setFrameLayout(FrameLayout frameLayout) {
        // Passed to the ad manager straight away on the caller's thread.
        yhAdManager.setFrameLayout(frameLayout);
    }

    /************************************* AppTrackInterface**************************************/
    @Override
    public void AddProgressionEvent(int status, String name, String level, String value) {
        // Tracking calls go only to TrackManager, which repeats each one to all of its loaded
        // trackers.
        yhTrackManager.AddProgressionEvent(status, name, level, value);
    }

    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {
        yhTrackManager.TrackWithEventToken(eventName, eventToken);
    }

    @Override
    public void Track(String eventName) {
        yhTrackManager.Track(eventName);
    }

    @Override
    public void Track(String eventName, String value) {
        yhTrackManager.Track(eventName, value);
    }

    @Override
    public void Track(String eventName, HashMap<String, String> params) {
        yhTrackManager.Track(eventName, params);
    }

    @Override
    public String GetDeviceInformation() {
        // Yields the first non-empty string a tracker reports, or an empty string when none does.
        return yhTrackManager.GetDeviceInformation();
    }


    /************************************* PaymentInterface**************************************/

    @Override
    public void RequestBuy(String productId) {
        // Both purchase overloads go only to the payment manager.
        yhPaymentManager.RequestBuy(productId);
    }

    @Override
    public void RequestBuy(Activity activity, String productId, String productName, String productPrice) {
        yhPaymentManager.RequestBuy(activity, productId, productName, productPrice);
    }

    @Override
    public void SyncNetIapProducts(String products) {
        yhPaymentManager.SyncNetIapProducts(products);
    }


    @Override
    public void ShowAdDebugger() {
        // The app manager is not called here, unlike in the lifecycle hooks.
        yhAdManager.ShowAdDebugger();
        yhTrackManager.ShowAdDebugger();
        yhPaymentManager.ShowAdDebugger();
    }
}
