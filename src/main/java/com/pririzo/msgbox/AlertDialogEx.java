/*
 * Shows a non-cancelable Android alert dialog: every show overload funnels into buildMsg, and the
 * caller's optional event hears which button was pressed.
 */
package com.pririzo.msgbox;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogEx {

    /**
     * With no event, the dialog has only the positive button.
     */
    public static void show(Activity activity, String title, String message){
        buildMsg(activity, title, message, "确定", "取消", null);
    }

    public static void show(Activity activity, String title, String message, AlertDialogButtonEvent event){
        buildMsg(activity, title, message, "确定", "取消", event);
    }

    public static void show(Activity activity, String title, String message, String ok, String cancel, AlertDialogButtonEvent event){
        buildMsg(activity, title, message, ok, cancel, event);
    }

    private static void buildMsg(Activity activity, String title, String message, String ok, String cancel, AlertDialogButtonEvent event){
        var builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The back key and outside taps cannot close the dialog, so pressing a button is the only
        // way to dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton(ok, (dialog, which) -> {
            dialog.dismiss();
            if (event != null){
                event.OK();
            }
        });
        // The cancel button is added only when there is an event, so a null event yields a
        // one-button dialog.
        if (event != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                dialog.dismiss();
                event.Cancel();
            });
        }
        builder.create().show();
    }
}
