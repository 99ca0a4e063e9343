package com.pririzo.loginlib.callback;

import com.pririzo.loginlib.response.YHRealConfigResponse;

/**
 * The real-name config the server sends.
 */
public interface YHWebRealNameCallBack {
    /**
     * Its answer decides whether YHRealNameManager opens the form.
     */
    void onSuccess(YHRealConfigResponse response);

    void onError(Exception e);
}
