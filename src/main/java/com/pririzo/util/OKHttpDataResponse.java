package com.pririzo.util;

/**
 * OKHTTPTool 的回调：成功时收到按类型参数 T 解析的结果（direct 请求收到原始字符串）。
 */
public interface OKHttpDataResponse<T> {
    void onSuccess(T data);

    void onError(Exception exception);
}
