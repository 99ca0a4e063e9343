package com.meta.android.mpg.mix.callbacks;

import java.util.Map;

/**
 * Receives a string-to-string map as the result of a request.
 */
public interface MapCallback {

    void onResult(Map<String, String> data);
}
