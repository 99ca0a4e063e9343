/*
 * Forwards login results to Unity as callback_loginSucceed or callback_loginFailed messages.
 */
package com.pririzo.notify;

import com.pririzo.interfaces.callback.AppCallbackInterface;

public class UnityAppCallback implements AppCallbackInterface {

    @Override
    public void onLoginSucceedCallback(String openId) {
        // A null openId is sent as an empty string.
        NotificationCenter.SendMessageToUnity("callback_loginSucceed", openId != null ? openId : "");
    }

    @Override
    public void onLoginFailedCallback(String errMsg){
        NotificationCenter.SendMessageToUnity("callback_loginFailed", errMsg);
    }
}
