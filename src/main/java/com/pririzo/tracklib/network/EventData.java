package com.pririzo.tracklib.network;

/**
 * The event endpoint's payload: the tracking user id the server keeps for this device.
 */
public class EventData {

    /**
     * This has no setter here, so it stays null unless it is filled from outside.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
