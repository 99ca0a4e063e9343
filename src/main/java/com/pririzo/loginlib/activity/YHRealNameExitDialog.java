/*
 * Shows a non-cancelable "实名认证" alert hosted in its own activity. exitDialog stores the launching
 * activity statically and passes the message and needReal in the intent. The exit button closes
 * this task's activities, finishes the launcher and ends the process. When needReal is true, a
 * second button opens RealNameActivity in force mode and closes this screen.
 */
package com.pririzo.loginlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pririzo.loginlib.R;

public class YHRealNameExitDialog extends Activity {
    static Activity inActivity;

    public static void exitDialog(Activity activity, boolean needReal) {
        exitDialog(activity, needReal, null);
    }

    public static void exitDialog(Activity activity, boolean needReal, String msg) {
        inActivity = activity;
        Intent intent = new Intent(activity, YHRealNameExitDialog.class);
        intent.putExtra("msg", msg);
        intent.putExtra("needReal", needReal);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhreal_name_exit_dialog);
        String msg = getIntent().getStringExtra("msg");
        boolean needReal = getIntent().getBooleanExtra("needReal", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("实名认证");
        // The literal "null" is treated like a missing message, so a message built from a null
        // value still shows the default string resource.
        if (msg == null || msg.equals("null") || msg.equals("")) {
            builder.setMessage(R.string.real_name_exit);
        } else {
            builder.setMessage(msg);

        }
        // Back and outside touches cannot close the alert, so only its buttons leave this screen.
        builder.setCancelable(false);
        builder.setPositiveButton("退出", (dialog, which) -> {
            Toast.makeText(YHRealNameExitDialog.this, "退出游戏", Toast.LENGTH_SHORT).show();
            YHRealNameExitDialog.this.finishAffinity();
            inActivity.finish();
            // Runs after finishAffinity and after the launcher is finished, so the process exit
            // comes last.
            System.exit(0);
        });
        if (needReal) {
            builder.setNegativeButton("前去实名", (dialog, which) -> {
                // The real-name screen starts in force mode with this activity as its launcher;
                // this activity then finishes.
                RealNameActivity.force(YHRealNameExitDialog.this);
                dialog.dismiss();
                YHRealNameExitDialog.this.finish();
            });
        }
        builder.create().show();
    }
}
