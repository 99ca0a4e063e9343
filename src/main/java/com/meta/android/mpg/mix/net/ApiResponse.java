package com.meta.android.mpg.mix.net;

/**
 * The mpg server's answer: code 200 is success.
 */
public class ApiResponse<T> {

    public int code;
    public String message;
    public T data;

    /**
     * Any other code fails, even another 2xx. Data may still be null on success.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
