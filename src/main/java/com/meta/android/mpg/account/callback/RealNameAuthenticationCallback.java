package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

/**
 * The result of a real-name check.
 */
public interface RealNameAuthenticationCallback {
    /**
     * Gets successes and failures alike, so check isSuccess first.
     */
    void realNameAuthenticationResult(RealNameResult realNameResult);
}
