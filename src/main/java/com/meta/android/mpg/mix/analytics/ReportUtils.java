package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.report.Event;

/**
 * The pay page's views and clicks as mpg events.
 */
public class ReportUtils {

    public static void logPageShow() {
        Event.create("event_pay_page_show").report();
    }

    public static void logClick(String button) {
        // The button name goes into the button field as given.
        Event.create("event_pay_page_click").put("button", button).report();
    }
}
