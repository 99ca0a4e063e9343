/*
 * Shows a one-button alert with the package, version, tag and channel strings, the UDID and the
 * loaded SDK types, for checking a build on a device.
 */
package com.pririzo.debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.pririzo.BridgeActivity;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.core.SdkManager;
import com.pririzo.util.RUtil;

/**
 * 调试信息弹窗：包名、版本、tag、渠道、UDID 以及从 g_sdk_config 加载的 SDK。
 */
public class DebugDialog {

    public static void launch(Activity activity) {
        // Only a BridgeActivity can give a UDID; any other activity shows an empty one.
        String udid = activity instanceof BridgeActivity ? ((BridgeActivity) activity).GetUDID() : "";
        String message = "package: " + activity.getPackageName()
                + "\nversion: " + AppInfoUtils.getVersionName(activity)
                + "\ntag: " + RUtil.getString("tag")
                + "\nchannel: " + RUtil.getString("channel")
                + "\nUDID: " + udid
                + "\nSDK: " + SdkManager.getInstance().getSdkTypes();
        // Must run on the UI thread with a live activity, since the dialog needs the activity's
        // window.
        new AlertDialog.Builder(activity)
                .setTitle("Debug")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
