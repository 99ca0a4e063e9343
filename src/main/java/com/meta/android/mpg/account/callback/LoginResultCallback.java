/*
 * Receives the outcome of a login: the user on success, else a code and message.
 */
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * The mpg login's result.
 */
public interface LoginResultCallback {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String message);
}
