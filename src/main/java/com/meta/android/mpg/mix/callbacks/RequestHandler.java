package com.meta.android.mpg.mix.callbacks;

public interface RequestHandler {
    /**
     * Issues a request and delivers its result map to the callback.
     */
    void request(String httpMethod, String url, int channelId, int contentType, int timeout, String cacheDir, MapCallback callback);

    void onError(int code, String msg);
}
