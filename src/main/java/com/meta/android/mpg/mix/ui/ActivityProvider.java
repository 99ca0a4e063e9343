package com.meta.android.mpg.mix.ui;

import android.app.Activity;

/**
 * A view that lives on an activity, which payments start from.
 */
public interface ActivityProvider {
    /**
     * Payments are started from the activity this returns.
     */
    Activity getHostActivity();
}
