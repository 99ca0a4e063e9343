package com.pririzo.tracklib.network;

/**
 * The old event endpoint's answer.
 */
public class OldResult {

    /**
     * This is 0 when the answer never set it.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
