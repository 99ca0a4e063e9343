/*
 * Forwards lifecycle callbacks to the application that ContextHolder holds, through one lazily
 * made instance.
 */
package com.meta.android.mpg.mix.lifecycle;

import android.app.Application;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * Registers activity callbacks on the game's application.
 */
public class ActivityLifecycleManager {

    private static ActivityLifecycleManager instance;

    public static synchronized ActivityLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleManager();
        }
        return instance;
    }

    /**
     * ContextHolder.getContext() must be the Application object itself, or the cast throws
     * ClassCastException.
     */
    public void register(Application.ActivityLifecycleCallbacks callbacks) {
        ((Application) ContextHolder.getContext()).registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregister(Application.ActivityLifecycleCallbacks callbacks) {
        ((Application) ContextHolder.getContext()).unregisterActivityLifecycleCallbacks(callbacks);
    }
}
