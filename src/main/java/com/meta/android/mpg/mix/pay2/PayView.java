package com.meta.android.mpg.mix.pay2;

import com.meta.android.mpg.foundation.mvp.IView;

/**
 * UI side of a payment; onPayFinished follows every onSuccess or onFailed.
 */
public interface PayView extends IView {
    void onPayStart();

    void onPayFinished();

    void onSuccess();

    void onPayResult(int result, String message);

    void onServerError(String errorMsg);

    void onNotInstalled(String msg);
}
