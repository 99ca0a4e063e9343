package com.pririzo.jsbridge;

/**
 * Hands a handler's answer back to the page.
 */
public interface CallBackFunction {
    /**
     * data reaches the page as a string literal, whatever it contains.
     */
    void onCallBack(String data);
}
