package com.meta.android.mpg.mix.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one click at a time: a click within 500 ms of the last one it took
 * is dropped.
 */
public abstract class ClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;

    /**
     * Starts at -500 so the first click always passes: with an elapsedRealtime of 0, 0 - (-500) =
     * 500.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Each listener instance keeps its own time, so taps on different views do not block each
        // other.
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onViewClick(v);
        }
    }
}
