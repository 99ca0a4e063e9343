package com.meta.android.mpg.initialize;

/**
 * The mpg SDK's init result.
 */
public interface InitCallback {
    void onInitializeSuccess();

    /**
     * Init did not finish; the code and message say why.
     */
    void onInitializeFail(int code, String message);
}
