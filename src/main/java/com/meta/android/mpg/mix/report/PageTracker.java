package com.meta.android.mpg.mix.report;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * How long each page was seen: entering a page starts its clock, leaving it reports the time.
 * Used on the main thread.
 */
public class PageTracker {

    private static final PageTracker instance = new PageTracker();

    /**
     * A plain HashMap with no locking, which is why the tracker is for the main thread only.
     */
    private final Map<String, Long> enterTimes = new HashMap<>();

    public static PageTracker getInstance() {
        return instance;
    }

    /**
     * Entering a page again before leaving it restarts its clock.
     */
    public void onPageEnter(String page) {
        enterTimes.put(page, SystemClock.elapsedRealtime());
    }

    public void onPageExit(String page) {
        // Removed, so a second exit reports nothing. An exit with no enter reports nothing too.
        Long enterTime = enterTimes.remove(page);
        if (enterTime != null) {
            // Duration is in milliseconds of elapsedRealtime, which counts deep sleep and ignores
            // wall-clock changes.
            Event.create("event_intermodal_sdk_page_stay")
                    .put("page", page)
                    .put("duration", SystemClock.elapsedRealtime() - enterTime)
                    .report();
        }
    }
}
