package com.meta.android.mpg.mix.pay2;

import com.meta.android.mpg.foundation.mvp.IView;

/**
 * UI side of a payment; onPayFinished follows every onSuccess or onPayFailed.
 */
public interface PayView extends IView {
    void onPayStart();

    void onPayFinished();

    void onSuccess();

    void onPayFailed(int code, String message);

    void onRealNameRequired(String message);

    void onRechargeLimited(String message);
}
