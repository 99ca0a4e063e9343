/*
 * Asks the ConnectivityManager for the active network through the SDK's application context, so
 * ContextHolder.init must have run first.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }
}
