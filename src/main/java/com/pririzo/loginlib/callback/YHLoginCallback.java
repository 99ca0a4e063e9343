/*
 * Result of a login: the account response, or the exception of the failure.
 */
package com.pririzo.loginlib.callback;

import com.pririzo.loginlib.response.YHLoginResponse;

/**
 * 登录结果回调
 */
public interface YHLoginCallback {
    void onSuccess(YHLoginResponse response);

    void onError(Exception e);
}
