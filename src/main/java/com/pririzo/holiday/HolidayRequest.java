package com.pririzo.holiday;

import com.pririzo.loginlib.reqest.YHBaseRequest;

/**
 * Asks the studio server for a year's holiday table; signed over app, year and timestamp like the
 * login requests, without an app key.
 */
public class HolidayRequest extends YHBaseRequest {

    protected String year;

    public HolidayRequest(String gameId, String year) {
        // The empty string is the app key of the base request.
        super(gameId, "");
        this.year = year;
    }

    @Override
    protected String[] params() {
        // The names the signature covers; year is the field set here.
        return new String[]{"app", "year", "timestamp"};
    }
}
