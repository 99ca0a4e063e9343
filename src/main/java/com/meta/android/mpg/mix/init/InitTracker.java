/*
 * Static helpers that each create one named analytics event, attach the given fields and report it
 * at once; no state is kept between calls.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.mix.report.Event;

/**
 * 初始化状态埋点
 */
public class InitTracker {

    /**
     * Fired on each init attempt before the request, so attempts can be set against the success,
     * fail and maintenance events.
     */
    public static void trackInit() {
        Event.create("event_intermodal_sdk_init").report();
    }

    public static void trackInitSuccess(){
        Event.create("event_intermodal_sdk_init_success").report();
    }

    /**
     * errCode arrives as text; InitCallbackHandler converts the numeric code with String.valueOf.
     */
    public static void trackInitFail(String errCode, String errMsg) {
        Event.create("event_intermodal_sdk_init_fail")
                .put("err_code", errCode)
                .put("err_msg", errMsg)
                .report();
    }

    public static void trackMaintenanceShow() {
        Event.create("event_intermodal_sdk_init_maintenance_dialog_show").report();
    }

    /**
     * force is sent as is_force so forced and optional update dialogs can be told apart.
     */
    public static void trackUpdateDialogShow(boolean force) {
        Event.create("event_intermodal_sdk_update_dialog_show")
                .put("is_force", force)
                .report();
    }

    public static void trackUpdateDialogClick(String button) {
        Event.create("event_intermodal_sdk_update_dialog_user_click")
                .put("area", button)
                .report();
    }


    public static void trackDownloadStart(){
        Event.create("event_intermodal_sdk_update_start_download").report();
    }

    public static void trackDownloadResult(String result,String reason){
        Event.create("event_intermodal_sdk_update_download_result")
            .put("result", result)
            .put("reason", reason)
            .report();
    }


}
