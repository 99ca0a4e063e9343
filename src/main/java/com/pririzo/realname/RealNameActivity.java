/*
 * Shows a real-name verification dialog in its own activity. exitDialog starts the activity and
 * passes the message and the close flag as intent extras, which onCreate reads back. The dialog
 * cannot be cancelled by the back key or by touching outside it. Its positive button ends the app
 * after a toast, and a second button that only finishes this activity appears only when the flag
 * is true.
 */
package com.pririzo.realname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pririzo.AppActivity;
import com.pririzo.activity.R;

/**
 * 实名认证界面
 */
public class RealNameActivity extends Activity {

    /**
     * Set to the calling activity on each exitDialog call, replacing any earlier one.
     */
    static Activity inActivity;

    public static void exitDialog(Activity activity, boolean allowClosed) {
        // Passing a null message makes onCreate fall back to the real_name_msg string resource.
        exitDialog(activity, allowClosed, null);
    }

    /**
     * allowClosed travels as the needReal extra; when true the dialog gets a second button that
     * only closes this screen.
     */
    public static void exitDialog(Activity activity, boolean allowClosed
            , String msg) {
        inActivity = activity;
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("needReal", allowClosed);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_real_name);
        String msg = getIntent().getStringExtra("msg");
        boolean needReal = getIntent().getBooleanExtra("needReal", false);
        AlertDialog.Builder alert = new AlertDialog.Builder(RealNameActivity.this);
        alert.setTitle("实名认证");
        // Null, empty and the literal text "null" (what String.valueOf gives for a null reference)
        // all count as no message, so the default resource text is shown instead.
        if (msg == null || msg.equals("null") || msg.equals("")) {
            alert.setMessage(R.string.real_name_msg);
        } else {
            alert.setMessage(msg);
        }
        alert.setCancelable(false);
        // Ends every activity in this task and the main activity, then the whole process, once the
        // toast has been shown.
        alert.setPositiveButton(R.string.real_name_btn0, (dialog, which) -> {
            Toast.makeText(RealNameActivity.this,
                    R.string.real_name_btn0_msg, Toast.LENGTH_SHORT).show();
            // The 2000 ms delay on the main looper keeps the short toast visible before anything
            // closes; the activities are finished first, and then System.exit ends the process.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                finishAffinity();
                AppActivity.appActivity().finish();
                System.exit(0);
            }, 2000);
        });
        if (needReal) {
            alert.setNegativeButton(R.string.real_name_btn1, (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        }
        alert.create().show();
    }
}
