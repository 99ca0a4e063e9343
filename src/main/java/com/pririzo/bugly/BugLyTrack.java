package com.pririzo.bugly;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.bugly.crashreport.CrashReport;
import com.pririzo.baseservice.BaseAppTrack;

/**
 * Bugly crash-report tracker that starts crash reporting only after the user agrees, using the app
 * id and debug flag from its track config.
 */
public class BugLyTrack extends BaseAppTrack {

    @Override
    public void onUserAgrees(final Activity activity){
        CrashReport.initCrashReport(activity.getApplicationContext(),baseTrackConfig.getAppId(),baseTrackConfig.isDebug());
        // With the Bugly config's debug flag on, a full-width button is overlaid so a crash can be
        // forced on purpose and its report checked.
        if(baseTrackConfig.isDebug()){
            Button b = new Button(activity);
            b.setText("Test Crash");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    throw new RuntimeException("Test Crash");
                }
            });

            activity.addContentView(b, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
