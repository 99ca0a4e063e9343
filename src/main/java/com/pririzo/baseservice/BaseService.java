/*
 * Abstract root for every service. It gives subclasses three helpers: reflective creation of a
 * service class by name, sending messages to Unity through the AppActivity singleton, and caching
 * app id, user id, version and channel in the native key-value store. All lifecycle and SDK hooks
 * are empty defaults for subclasses to override.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pririzo.AppActivity;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.interfaces.LifeCycleInterface;
import com.pririzo.interfaces.ServiceInterface;

/**
 * 基础服务类
 */
public abstract class BaseService implements ServiceInterface, LifeCycleInterface {

    private static final String TAG = "HG-BaseService";

    /**
     * Loads the named class with the class loader that loaded this service and creates it through
     * its no-argument constructor. It returns null and logs when the class is missing,
     * inaccessible or abstract. The cast to T is unchecked, so a class of the wrong type fails
     * only where the caller assigns the result.
     */
    protected <T> T loadService(String service, Class<T> baseService) {
        Log.d(TAG, "loadService " + service);
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> clazz = classLoader.loadClass(service);
            if (clazz == null) {
                Log.e(TAG, service + " loadService fail");
                return null;
            }
            // Class.newInstance rethrows whatever the constructor throws without wrapping it, so
            // such exceptions escape this method.
            return (T)clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.e(TAG, service + " loadService fail");
            e.printStackTrace();
            return null;
        }
    }

    //给Unity发送消息
    protected void SendMessageToUnity(String method, String message) {
        AppActivity.appActivity().SendMessageToUnity(method, message);
    }

    /**
     * The version is read from AppInfoUtils.getVersionName for the AppActivity, then the
     * five-argument overload is called.
     */
    protected void setChannelUserInfo(String appId, String uid, String channelName, boolean force) {
        String version = AppInfoUtils.getVersionName(AppActivity.appActivity());
        setChannelUserInfo(appId, uid, channelName, version, force);
    }

    /**
     * 存储相关渠道用户信息到原生代码缓存。传入值为空时不更新；非强制时仅在缓存值为空时更新
     *
     * @param appId 游戏appId
     * @param uid 游戏用户id
     * @param force 是否强制更新
     */
    protected void setChannelUserInfo(String appId, String uid, String channelName, String version, boolean force) {
        // Each of the four values is handled on its own. A null or empty input is skipped with a
        // log line. With force false, a value is written only when the cached one is empty. For
        // example, a cached uid "u1" and a new uid "u2" keep "u1" unless force is true.
        AppActivity appActivity = AppActivity.appActivity();
        final String KEY_APPID = "yh_app_id";
        final String KEY_UID = "yh_user_id";
        final String KEY_VERSION = "yh_app_version";
        final String KEY_CHANNEL = "yh_app_channel";

        if (!TextUtils.isEmpty(appId)) {
            // TextUtils.isEmpty treats both null and "" as empty, so a key that was never stored
            // counts as unset.
            if(force || TextUtils.isEmpty(appActivity.GetKeyValueFromNativeCode(KEY_APPID))) {
                Log.d(TAG, "setChannelUserInfo: set appId " + appId);
                appActivity.SetKeyValue2NativeCode(KEY_APPID, appId);
            }
        } else {
            Log.d(TAG, "setChannelUserInfo: appId is null");
        }

        if (!TextUtils.isEmpty(uid)) {
            if (force || TextUtils.isEmpty(appActivity.GetKeyValueFromNativeCode(KEY_UID))) {
                Log.d(TAG, "setChannelUserInfo: set uid " + uid);
                appActivity.SetKeyValue2NativeCode(KEY_UID, uid);
            }
        } else {
            Log.d(TAG, "setChannelUserInfo: uid is null");
        }

        if (!TextUtils.isEmpty(version)) {
            if (force || TextUtils.isEmpty(appActivity.GetKeyValueFromNativeCode(KEY_VERSION))) {
                Log.d(TAG, "setChannelUserInfo: set version " + version);
                appActivity.SetKeyValue2NativeCode(KEY_VERSION, version);
            }
        } else {
            Log.d(TAG, "setChannelUserInfo: version is null");
        }

        if (!TextUtils.isEmpty(channelName)) {
            if (force || TextUtils.isEmpty(appActivity.GetKeyValueFromNativeCode(KEY_CHANNEL))) {
                Log.d(TAG, "setChannelUserInfo: set channel " + channelName);
                appActivity.SetKeyValue2NativeCode(KEY_CHANNEL, channelName);
            }
        } else {
            Log.d(TAG, "setChannelUserInfo: channel is null");
        }
    }



    /**
     * Every lifecycle and SDK hook below is empty; a subclass overrides only the ones it needs.
     */
    @Override
    public void onApplicationCreate(Application app) {}

    @Override
    public void onAttachBaseContext(Application app, Context base) {}

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onSDKInit(Activity activity, String extra) {}

    @Override
    public void onUserAgrees(Activity activity) {}

    @Override
    public void doDealRealNameVerified(Activity activity) {}
}
