/*
 * Default app service. It parses its JSON config into BaseConfig, sends quit requests to the
 * AppActivity singleton, and relays login results to NotificationCenter. Login does nothing unless
 * a subclass overrides it.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.view.KeyEvent;

import com.pririzo.AppActivity;
import com.pririzo.config.BaseConfig;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppInterface;
import com.pririzo.interfaces.callback.AppCallbackInterface;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.util.GsonLoader;

public class BaseAppService extends BaseService implements AppInterface, AppCallbackInterface {

    private static final String TAG = "HG-BaseAppService";

    protected BaseConfig baseConfig;

    @Override
    public void initServiceConfig(ServiceConfig serviceConfig) {
        baseConfig = GsonLoader.getInstance().fromJson(serviceConfig.getConfig(), BaseConfig.class);
    }

    @Override
    public void QuitApp(Activity activity) {
        // The passed activity is handed to QuitAppByDebug on the AppActivity singleton rather than
        // being finished here.
        AppActivity.appActivity().QuitAppByDebug(activity);
    }

    @Override
    public void Login(Activity activity){}

    @Override
    public void onLoginSucceedCallback(String authCode) {
        NotificationCenter.getInstance().onLoginSucceedCallback(authCode);
    }

    @Override
    public void onLoginFailedCallback(String errMsg) {
        NotificationCenter.getInstance().onLoginFailedCallback(errMsg);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed, so it goes on to normal handling.
        return false;
    }
}
