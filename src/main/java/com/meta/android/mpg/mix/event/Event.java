package com.meta.android.mpg.mix.event;

/**
 * An event on the EventBus: its id and the data that goes with it, if any.
 */
public class Event {

    private final int id;
    /**
     * Null when the poster had nothing to send; listeners cast it to what that id carries.
     */
    private final Object data;

    public Event(int id, Object data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
