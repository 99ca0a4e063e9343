package com.meta.android.mpg.mix.web;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meta.android.mpg.mix.event.EventBus;

/**
 * The page's "MetaX" object. Its calls come on the web view's JavaScript thread and are posted to
 * the EventBus on the main thread: 1006 shows or hides the title bar, 1007 leaves the page.
 */
public class JsBridge {

    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showTitleBar(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_SHOW_TITLE_LAYOUT", show);
        post(1006, bundle);
    }

    @JavascriptInterface
    public void closePage() {
        // Leaving the page carries no data.
        post(1007, null);
    }

    private void post(final int id, final Object data) {
        // Posted to the view, so EventBus runs on the main thread, not the bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(id, data);
            }
        });
    }
}
