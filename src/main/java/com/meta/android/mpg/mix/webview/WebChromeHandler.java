/*
 * Holds the page's pending file callback between onShowFileChooser and the picker's result, which
 * arrives only after the picker activity returns; the hosting fragment must forward its
 * onActivityResult here.
 */
package com.meta.android.mpg.mix.webview;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets the page's file inputs pick files: the picker is started from the fragment, whose
 * onActivityResult hands the result back here.
 */
public class WebChromeHandler extends WebChromeClient {

    private static final int REQUEST_CHOOSE_FILE = 1001;

    private final Fragment fragment;
    private ValueCallback<Uri[]> filePathCallback;

    public WebChromeHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        try {
            fragment.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            // Returning false tells the WebView this handler will not answer, so the callback is
            // dropped and must not be called.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE && filePathCallback != null) {
            // parseResult gives null for a cancelled pick; a value is still sent because the
            // WebView waits for one per request, and clearing after ensures each callback gets
            // only one.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
