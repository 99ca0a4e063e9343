/*
 * Contract for services that follow the host's lifecycle: the Application's creation and base
 * context, and each Activity callback forwarded with its activity, including permission and
 * activity results. It also has three app events: SDK init with an extra string, the user agreeing
 * to the terms, and real-name verification being done.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 生命周期接口：Application 与 Activity 的回调，以及用户同意协议、SDK 初始化和实名认证通知。
 */
public interface LifeCycleInterface {
    void onApplicationCreate(Application application);

    void onAttachBaseContext(Application application, Context base);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSDKInit(Activity activity, String extra);

    void onUserAgrees(Activity activity);

    void doDealRealNameVerified(Activity activity);
}
