package com.pririzo.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls the app's handlers by name through callHandler(name, data,
 * responseCallback) (assets/h5_login/bridge.js) and gets each handler's answer back.
 */
public class BridgeWebView extends WebView {

    /**
     * Read only inside the task that callHandler posts to the UI thread.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are visible to the page.
        addJavascriptInterface(new PageBridge(), "YHBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * The object the page sees as YHBridge; each call runs its handler on the UI thread.
     */
    public class PageBridge {
        @JavascriptInterface
        public void callHandler(String name, String data, String callbackId) {
            // The page's calls arrive on a WebView background thread, and WebView methods such as
            // evaluateJavascript need the UI thread.
            post(() -> {
                // A name registered with a null handler gets no answer; the default handler serves
                // only names that were never registered.
                BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                if (handler != null) {
                    // JSONObject.quote turns both values into JS string literals, escaping quotes
                    // and backslashes, so the data cannot end the call early. The page receives
                    // the answer as a string to parse.
                    handler.handler(data, response -> evaluateJavascript("bridgeResponse("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null));
                }
            });
        }
    }
}
