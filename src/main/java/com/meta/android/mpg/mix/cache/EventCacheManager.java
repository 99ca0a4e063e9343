package com.meta.android.mpg.mix.cache;

import com.meta.android.mpg.mix.eventcache.EventReporter;

/**
 * Sends the events that waited for the SDK's start.
 */
public class EventCacheManager {

    private static final EventCacheManager instance = new EventCacheManager();

    public static EventCacheManager getInstance() {
        return instance;
    }

    /**
     * Hands off to EventReporter; this class keeps no events of its own.
     */
    public void flush() {
        EventReporter.getInstance().flush();
    }
}
