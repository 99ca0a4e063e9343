package com.pririzo.jsbridge;

/**
 * Answers one kind of call from the page.
 */
public interface BridgeHandler {
    /**
     * function carries the answer back; a handler that never calls it leaves the page's callback
     * uncalled.
     */
    void handler(String data, CallBackFunction function);
}
