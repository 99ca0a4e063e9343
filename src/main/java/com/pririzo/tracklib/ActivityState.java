package com.pririzo.tracklib;

/**
 * Counts the events of this run.
 */
public class ActivityState {
    /**
     * Copied into each event as event_count; nothing in PackageBuilder changes it.
     */
    public int eventCount;
}
