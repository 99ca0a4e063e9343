/*
 * Turns each activity's resume and pause into listener calls that carry no activity, once init has
 * registered it on an application; before init, listeners are never called.
 */
package com.meta.android.mpg.mix.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app's activities are resumed and paused.
 */
public class ActivityMonitor extends ActivityLifecycleAdapter {

    /**
     * Moving from one activity to another usually gives onPaused for the old one, then onResumed
     * for the new one.
     */
    public interface Listener {
        void onResumed();

        void onPaused();
    }

    private static ActivityMonitor instance;

    /**
     * Copy-on-write, so a listener may add or remove listeners while being called.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Application application;

    public static synchronized ActivityMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    public void init(Application application) {
        // Unregistering the earlier application first keeps a second init from registering twice
        // and doubling every call.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Listener listener : listeners) {
            listener.onResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onPaused();
        }
    }
}
