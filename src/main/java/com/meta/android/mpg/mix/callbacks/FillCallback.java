package com.meta.android.mpg.mix.callbacks;

import java.util.Map;

/**
 * Receives a string-to-string map as the result of a request.
 */
public interface FillCallback {

    void onFill(Map<String, String> data);
}
