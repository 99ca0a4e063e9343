/*
 * Contract for the app-level service: starting a login, handling key presses and quitting the app.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 应用服务接口：登录、按键与退出
 */
public interface AppInterface {
    void Login(Activity activity);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void QuitApp(Activity activity);
}
