package com.meta.android.mpg.mix.utils;

import android.content.Context;
import android.widget.Toast;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * Short toasts, on a given context or on the app's.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // Call on a thread with a Looper, normally the main thread; makeText throws elsewhere.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showGlobal(String message) {
        // ContextHolder.init must have run, or the context is null.
        show(ContextHolder.getContext(), message);
    }
}
