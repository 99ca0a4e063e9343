/*
 * Queues report events with their requester maps in insertion order and later sends them in one
 * pass through EventReporter. addEvent and removeEvent change the queue, and sendAll drains it,
 * deleting each entry only after its send call returns.
 */
package com.meta.android.mpg.mix.eventcache;

import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.report.Event;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CacheEventSender {

    /**
     * Keyed by Event, so adding an equal event again replaces its requester map but keeps its
     * original queue position.
     */
    private static Map<Event, Map<String, Object>> pendingEvents = new LinkedHashMap<>();

    public static void sendAll() {

        if (pendingEvents.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Event, Map<String, Object>>> iterator = pendingEvents.entrySet().iterator();
        // An exception from building or sending ends the pass; that entry and every later one stay
        // queued for the next sendAll.
        try {
            while (iterator.hasNext()) {
                Map.Entry<Event, Map<String, Object>> entry = iterator.next();
                Event reportEvent = entry.getKey();

                Map<String, Object> requester = entry.getValue();

                Object event = EventReporter.getInstance().buildEvent(reportEvent.getName(), reportEvent.getParams());
                EventReporter.getInstance().send(event, requester);

                // 通过迭代器移除，避免遍历时修改集合
                iterator.remove();

                Logger.log("send cache event .", reportEvent.getName());

            }

        } catch (Exception e) {
            Logger.log("send cache event fail.", e);
        }

    }

    public static void removeEvent(Event event) {
        pendingEvents.remove(event);
    }

    public static void addEvent(Event reportEvent, Map<String, Object> requester) {
        pendingEvents.put(reportEvent, requester);
    }
}
