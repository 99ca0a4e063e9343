package com.meta.android.mpg.mix.eventcache;

import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.report.Event;
import com.meta.android.mpg.mix.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to the mpg server with the common params. Events raised before the SDK was started
 * (before the app key and context are known) wait in CacheEventSender until flush.
 */
public class EventReporter {

    private static final String EVENT_URL = UrlBuilder.build("combine/sdk/v1/event");
    private static EventReporter instance;

    private boolean started = false;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Synchronized with flush, so an event raised while flushing goes either to the cache before
     * sendAll or out directly afterwards.
     */
    public synchronized void report(Event event) {
        Map<String, Object> requester = new HashMap<>();
        // Taken when the event is raised, so a cached event keeps this time, not the time it is
        // finally sent.
        requester.put("eventTime", System.currentTimeMillis());
        if (started) {
            send(buildEvent(event.getName(), event.getParams()), requester);
        } else {
            CacheEventSender.addEvent(event, requester);
        }
    }

    /**
     * Sends the waiting events; from now on events go out at once.
     */
    public synchronized void flush() {
        // Set before sendAll, so every report after flush returns goes out directly.
        started = true;
        CacheEventSender.sendAll();
    }

    public Object buildEvent(String name, Map<String, Object> params) {
        // Copies the params so adding the name leaves the caller's map unchanged; a param called
        // event is overwritten by the name.
        Map<String, Object> event = new HashMap<>(params);
        event.put("event", name);
        return event;
    }

    public void send(Object event, Map<String, Object> requester) {
        // The requester fields sit beside data at the top level of the body.
        Map<String, Object> body = new HashMap<>(requester);
        body.put("data", event);
        HttpManager.getInstance().post(EVENT_URL, body, new HttpCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> value) {
                // Results are only logged; an event that fails is neither retried nor cached
                // again.
                Logger.log("event sent", value.code);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.log("event fail", code, message);
            }
        });
    }
}
