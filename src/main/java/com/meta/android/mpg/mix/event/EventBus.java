/*
 * Keeps listeners per event id and calls them straight away, in registration order, on the thread
 * that posts; nothing is queued or kept for later listeners.
 */
package com.meta.android.mpg.mix.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's events by id: a post reaches, on the poster's thread, the listeners registered for
 * that id.
 */
public class EventBus {

    private static EventBus instance;

    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(int id, EventListener listener) {
        // A listener added twice for the same id is called twice per post; unregister drops one
        // copy.
        listeners.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregister(int id, EventListener listener) {
        List<EventListener> registered = listeners.get(id);
        if (registered != null) {
            registered.remove(listener);
        }
    }

    public void post(int id, Object data) {
        List<EventListener> registered = listeners.get(id);
        if (registered != null) {
            Event event = new Event(id, data);
            // The copy-on-write list is iterated as a snapshot, so a listener may unregister
            // itself during delivery.
            for (EventListener listener : registered) {
                listener.onEvent(event);
            }
        }
    }
}
