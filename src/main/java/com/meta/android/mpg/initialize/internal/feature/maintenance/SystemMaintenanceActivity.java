/*
 * Shows a full-screen centred notice that the service is under maintenance.
 */
package com.meta.android.mpg.initialize.internal.feature.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tells the player the game's service is under maintenance.
 */
public class SystemMaintenanceActivity extends Activity {

    public static void start(Context context) {
        // The new-task flag lets it start from a context that is not an activity, such as the
        // application.
        context.startActivity(new Intent(context, SystemMaintenanceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code, so it needs no layout resource.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("系统维护中，请稍后再来");
        setContentView(text);
    }
}
