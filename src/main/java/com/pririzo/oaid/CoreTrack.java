/*
 * Hooks privacy consent and device-info requests into YHCore and logs each step.
 */
package com.pririzo.oaid;

import android.app.Activity;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.pririzo.baseservice.BaseAppTrack;
import com.pririzo.core.SdkManager;
import com.pririzo.core.YHCore;

public class CoreTrack extends BaseAppTrack {
    private static final String TAG = "HG-CoreTrack";

    @Override
    public void onUserAgrees(Activity activity) {
        // APP隐私协议同意之后通知SDK。
        YHCore.getInstance().onPrivacyAgreed(activity.getApplication());
        // Logs the OAID read by DeviceIdentifier right after consent has been passed to YHCore.
        Log.d(TAG, "onUserAgrees: "+ DeviceIdentifier.getOAID(activity));
    }

    @Override
    public String GetDeviceInformation(){
        Log.d(TAG, "=====> GetDeviceInformation: ");
        // Uses the application held by SdkManager rather than an activity, so it needs no caller
        // context.
        return YHCore.getInstance().getDeviceInfo(SdkManager.getInstance().getApplication()).toString();
    }
}
