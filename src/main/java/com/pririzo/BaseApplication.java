/*
 * Sets up the process before any activity starts. attachBaseContext installs MultiDex, then
 * initialises the SdkManager singleton and passes it the base context. onCreate logs the build tag
 * and lets the manager do its application-level setup.
 */
package com.pririzo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.pririzo.core.SdkManager;
import com.pririzo.util.RUtil;

public class BaseApplication extends Application {

    private static final String TAG = "HG-BaseApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        SdkManager.getInstance().Init(this);
        SdkManager.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String tag = RUtil.getString("tag");
        Log.d(TAG, "TAG: " + tag);
        SdkManager.getInstance().onApplicationCreate(this);
    }


}
