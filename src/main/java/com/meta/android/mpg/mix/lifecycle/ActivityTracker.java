/*
 * Records the most recently resumed activity once init has registered it, and forgets it when that
 * activity is destroyed or release runs.
 */
package com.meta.android.mpg.mix.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front.
 */
public class ActivityTracker extends ActivityLifecycleAdapter {

    private static ActivityTracker instance;

    private Application application;
    /**
     * Weak, so the tracker never keeps a finished activity from being garbage collected; get() may
     * then return null.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void init(Application application) {
        release();
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void release() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        topActivity = new WeakReference<>(null);
    }

    /**
     * Returns a paused activity too, since pause clears nothing; returns null before any resume,
     * after release, or once the top activity is destroyed.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
