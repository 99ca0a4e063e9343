package com.pririzo.tracklib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tracked event and its parameters; a parameter added again replaces the earlier value.
 */
public class YHEvent {

    public String eventName;
    /**
     * LinkedHashMap keeps parameters in the order they were first added. Replacing a key keeps its
     * place.
     */
    public Map<String, Object> callbackParameters = new LinkedHashMap<>();

    public YHEvent(String eventName) {
        this.eventName = eventName;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addCallbackParameter(String key, int value) {
        callbackParameters.put(key, value);
    }
}
