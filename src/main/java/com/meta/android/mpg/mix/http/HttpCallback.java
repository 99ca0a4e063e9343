package com.meta.android.mpg.mix.http;

/**
 * An mpg server answer, parsed into the type argument; delivered on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T value);

    /**
     * code is -1 for a network or parse error, otherwise the HTTP status.
     */
    void onFailure(int code, String message);
}
