/*
 * Ignores the user agent, type and length and opens the url with an ACTION_VIEW intent from the
 * application context, so whichever app handles it does the download.
 */
package com.meta.android.mpg.mix.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.Logger;

/**
 * Hands the page's downloads to the phone's browser.
 */
public class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the intent starts from the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextHolder.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("no app for download", url);
        }
    }
}
