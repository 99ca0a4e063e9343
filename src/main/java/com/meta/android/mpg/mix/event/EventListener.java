package com.meta.android.mpg.mix.event;

/**
 * Told the events it registered for on the EventBus.
 */
public interface EventListener {
    /**
     * Runs on the poster's thread, once per registration for that id.
     */
    void onEvent(Event event);
}
