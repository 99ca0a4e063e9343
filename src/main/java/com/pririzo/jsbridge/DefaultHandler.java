package com.pririzo.jsbridge;

/**
 * Answers calls whose name has no handler.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        // Answers with code -1 so the page's callback still runs for an unknown name.
        if (function != null) {
            function.onCallBack("{\"code\":-1,\"msg\":\"no handler\"}");
        }
    }
}
