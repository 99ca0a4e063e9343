package com.meta.android.mpg.mix.callbacks;

import java.util.Map;

/**
 * Receives the order's fields that a RequestHandler filled in.
 */
public interface FillCallback {

    /**
     * The keys and values are the order's fields, all as text.
     */
    void onFill(Map<String, String> data);
}
