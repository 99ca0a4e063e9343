/*
 * Static one-call wrappers that each build an Event with a fixed name and at most two parameters,
 * then report it at once; they keep no state, so they may be called in any order.
 */
package com.meta.android.mpg.mix.report;

/**
 * The events of the real-name dialogs, the web page and the prompts, sent as report.Event.
 */
public class ReportHelper {

    /**
     * Uses the same title key as reportWebShow.
     */
    public static void reportWebClick(String title) {
        Event.create("event_intermodal_sdk_web_link_click").put("title", title).report();
    }

    public static void reportRealNameCheck() {
        Event.create("event_intermodal_sdk_recharge_real_name_check").report();
    }

    /**
     * The button's label goes under the key area, not button, as in reportLimitClick.
     */
    public static void reportRealNameClick(String button) {
        Event.create("event_intermodal_sdk_real_name_click").put("area", button).report();
    }

    public static void reportRealNameShow(String from) {
        Event.create("event_intermodal_sdk_real_name_show").put("from", from).report();
    }

    public static void reportRealNameSubmit() {
        Event.create("event_intermodal_sdk_real_name_submit").report();
    }

    public static void reportRealNameSuccess(String from) {
        Event.create("event_intermodal_sdk_real_name_success").put("from", from).report();
    }

    /**
     * Parameters are put as reason, then from, and the Event's ordered map keeps that order.
     */
    public static void reportRealNameFail(String reason, String from) {
        Event.create("event_intermodal_sdk_real_name_fail")
                .put("reason", reason)
                .put("from", from)
                .report();
    }

    public static void reportLimitClick(String button) {
        Event.create("event_intermodal_sdk_real_name_limit_click").put("area", button).report();
    }

    public static void reportWebShow(String title) {
        Event.create("event_intermodal_sdk_web_show").put("title", title).report();
    }

    public static void reportOverlayEnter() {
        Event.create("event_intermodal_sdk_web_overlay_show").report();
    }

    public static void trackPromptShown() {
        Event.create("event_intermodal_sdk_prompt_show").report();
    }

    /**
     * The id is passed through unchanged; a null id is still put as a parameter value.
     */
    public static void trackPromptClick(String id) {
        Event.create("event_intermodal_sdk_prompt_click").put("id", id).report();
    }
}
