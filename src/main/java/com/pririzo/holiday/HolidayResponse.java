package com.pririzo.holiday;

import java.util.Map;

/**
 * The studio server's holiday table for a year, keyed by "MM-dd"; code 0 means success.
 */
public class HolidayResponse {

    private int code;
    private String msg;
    /**
     * Gson leaves this null when the answer carries no data.
     */
    private Map<String, HolidayElem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, HolidayElem> getData() {
        return data;
    }
}
