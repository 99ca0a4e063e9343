/*
 * Result of a real-name check: success, or the exception that ended it.
 */
package com.pririzo.loginlib;

/**
 * 实名认证结果回调
 */
public interface YHRealNameCallback {
    void onSuccess();

    void onError(Exception e);
}
