package com.meta.android.mpg.mix.callbacks;

public interface RequestHandler {
    /**
     * Issues a request and delivers its result map to the callback.
     */
    void requestOrder(String httpMethod, String url, int channelId, int contentType, int timeout, String cacheDir, FillCallback callback);

    void onResult(int code, String msg);
}
