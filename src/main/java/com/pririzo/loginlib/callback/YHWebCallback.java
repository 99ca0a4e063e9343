package com.pririzo.loginlib.callback;

import com.pririzo.loginlib.response.YHLoginResponse;

/**
 * The H5 login page's outcome.
 */
public interface YHWebCallback {
    /**
     * result is the account from the login server's answer.
     */
    void loginCallback(YHLoginResponse result);

    void error(Exception e);
}
