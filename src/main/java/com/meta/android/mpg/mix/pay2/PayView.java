package com.meta.android.mpg.mix.pay2;

import com.meta.android.mpg.foundation.mvp.BaseView;

/**
 * UI side of a payment; onPayFinished follows every onSuccess or onFailed.
 */
public interface PayView extends BaseView {
    void onPayStart();

    void onPayFinished();

    void onSuccess();

    void onFailed(int errorCode, String msg);

    void onServerError(String errorMsg);

    void onNotInstalled(String msg);
}
