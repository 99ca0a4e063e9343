/*
 * Forwards three WebViewClient events to its Callback as plain url strings, dropping the WebView
 * and other arguments, so the callback can't tell which web view they came from.
 */
package com.meta.android.mpg.mix.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells its callback when a page starts, finishes, or fails to load its main document.
 */
public class PageClient extends WebViewClient {

    private final Callback callback;

    public PageClient(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        callback.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors of subresources such as images or scripts are ignored; only the main frame's
        // failure reaches onPageError.
        if (request.isForMainFrame()) {
            callback.onPageError(request.getUrl().toString());
        }
    }

    public interface Callback {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageError(String url);
    }
}
