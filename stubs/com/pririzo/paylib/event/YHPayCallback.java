// Stand-in for the studio's pay library (billing, not rebuilt): the pay result callback.
package com.pririzo.paylib.event;

import com.pririzo.paylib.config.YHPayResponse;

public interface YHPayCallback {
    void onSuccess(YHPayResponse response);

    void onError(int code, String message, String productId, String payload, String orderId);
}
