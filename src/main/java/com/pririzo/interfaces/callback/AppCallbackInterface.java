/*
 * Reports the login outcome as a message on failure or a data string on success.
 */
package com.pririzo.interfaces.callback;

public interface AppCallbackInterface {
      void onLoginFailedCallback(String msg);  //登录失败时调用
      void onLoginSucceedCallback(String data);  //登录成功时调用
}
