package com.meta.android.mpg.mix.webview;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the SDK's web views and follows them through their page's lifecycle.
 */
public class WebViewHelper {

    /**
     * Turns on what the SDK's pages use: JavaScript, DOM storage and the page's own width.
     */
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        // The SDK's pages and the MetaX bridge need JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide view port uses the page's own viewport width. Overview mode then zooms out to fit
        // it on screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Calls the page's global function of that name, with no arguments.
     */
    public static void callJavascript(WebView webView, String function) {
        // The name goes in as is: "refresh" runs "refresh()". Call on the main thread; the result
        // is ignored.
        webView.evaluateJavascript(function + "()", null);
    }

    public static void resumeWebView(WebView webView) {
        webView.onResume();
    }

    public static void pauseWebView(WebView webView) {
        webView.onPause();
    }

    /**
     * Takes the web view out of its parent and destroys it.
     */
    public static void release(WebView webView) {
        // Taken out of its parent first, because destroy expects a view already out of the view
        // system.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // After this the web view must not be used.
        webView.stopLoading();
        webView.destroy();
    }
}
