/*
 * Collects a named event's parameters through chained put calls and sends nothing until report()
 * hands the whole object to EventReporter.
 */
package com.meta.android.mpg.mix.report;

import com.meta.android.mpg.mix.eventcache.EventReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event for the mpg server: create(name).put(key, value).report().
 */
public class Event {

    private final String name;
    /**
     * Keeps parameters in the order they were put; putting a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    private Event(String name) {
        this.name = name;
    }

    public static Event create(String name) {
        return new Event(name);
    }

    public Event put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void report() {
        EventReporter.getInstance().report(this);
    }
}
