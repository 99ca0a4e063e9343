package com.meta.android.mpg.mix.model;

/**
 * The result of an SDK request, or its error code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    /**
     * The other outcome of a request: no result, only a code and message.
     */
    void onError(int code, String message);
}
