package com.pririzo.core.tools.response;

/**
 * The studio servers' answer: code 0 is success, msg says why not, data is the payload.
 */
public class Result<T> {

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        // Gson leaves code at 0 when the answer has none, so such an answer counts as success.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
