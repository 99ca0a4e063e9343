package com.meta.android.mpg.mix.state;

import android.os.SystemClock;

import com.meta.android.mpg.mix.report.Event;

/**
 * Reports when the prompt manager shows its prompt, and on hiding it how long it was shown.
 */
public class PromptTracker {

    private static final PromptTracker instance = new PromptTracker();

    /**
     * Zero until the first trackShown. Hiding before any show reports the time since boot.
     */
    private long shownAt;

    public static PromptTracker getInstance() {
        return instance;
    }

    public void trackShown() {
        shownAt = SystemClock.elapsedRealtime();
        Event.create("event_intermodal_sdk_prompt_state_show").report();
    }

    public void trackHidden() {
        // shownAt is not reset, so hiding twice reports the time since the same show.
        Event.create("event_intermodal_sdk_prompt_state_hide")
                .put("duration", SystemClock.elapsedRealtime() - shownAt)
                .report();
    }
}
