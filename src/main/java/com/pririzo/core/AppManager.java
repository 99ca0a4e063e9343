/*
 * Sends app-level calls to app services loaded from configuration, keyed by each config's type
 * string. Lifecycle callbacks and Login reach every service. A key event is decided by a single
 * service. Quitting falls back to AppActivity's debug quit when no service is configured. Because
 * the services sit in a HashMap, their iteration order follows the hash of the keys, not config
 * order.
 */
package com.pririzo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pririzo.AppActivity;
import com.pririzo.baseservice.BaseAppService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.AppInterface;
import com.pririzo.interfaces.LifeCycleInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManager extends BaseManager implements AppInterface {

    private static final String TAG = "HG-AppManager";

    private Map<String, BaseAppService> appServiceMap;

    private List<LifeCycleInterface> lifeCycleInterfaces;
    public AppManager() {
        appServiceMap = new HashMap<>();
        lifeCycleInterfaces = new ArrayList<>();
    }

    @Override
    public void initServiceConfig(ServiceConfig config) {
        BaseAppService appService = loadService(config.getClassName(),BaseAppService.class);
        // A second config with the same type replaces the map entry. The earlier service stays in
        // lifeCycleInterfaces, though, so it still gets BaseManager's lifecycle callbacks but no
        // longer gets Login, onCreate or QuitApp.
        appServiceMap.put(config.getType(),appService);
        lifeCycleInterfaces.add(appService);
        appService.initServiceConfig(config);
    }

    @Override
    public void onApplicationCreate(final Application application) {
        for (BaseAppService service:appServiceMap.values()
             ) {
            service.onApplicationCreate(application);
        }
    }
    

    @Override
    public void onCreate(final Activity activity,Bundle bundle) {
        for (BaseAppService service:appServiceMap.values()
             ) {
            service.onCreate(activity,bundle);
        }
    }

    @Override
    protected List<LifeCycleInterface> commonInterfaces() {
        return lifeCycleInterfaces;
    }



    @Override
    public void Login(final Activity activity) {

        // Every service runs its own login, in map order.
        for (BaseAppService service:appServiceMap.values()
             ) {
            service.Login(activity);
        }
    }

    @Override
    public boolean onKeyDown(final Activity activity,int keyCode, KeyEvent event) {
        // only the first service in map order handles the key
        for (BaseAppService service:appServiceMap.values()
             ) {
            return service.onKeyDown(activity, keyCode, event);
        }

        // With no services loaded, the key is reported as not handled.
        return false;
    }


    @Override
    public void QuitApp(final Activity activity) {

        // Without any app service, AppActivity's debug path handles the quit, so QuitApp always
        // leads somewhere.
        if(appServiceMap.isEmpty()){
            AppActivity.appActivity().QuitAppByDebug(activity);
            return;
        }
        for (BaseAppService service:appServiceMap.values()
             ) {
            service.QuitApp(activity);
        }

    }
}
