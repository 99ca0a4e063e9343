package com.pririzo.loginlib;

import android.app.Activity;
import android.util.Log;

import com.pririzo.core.YHCore;
import com.pririzo.loginlib.activity.RealNameActivity;
import com.pririzo.loginlib.activity.YHRealNameExitDialog;
import com.pririzo.loginlib.callback.YHWebRealNameCallBack;
import com.pririzo.loginlib.response.YHRealConfigResponse;

/**
 * Asks for real names after each login, as the server's real-name config says.
 */
public class YHRealNameManager {

    private static final String TAG = "YHRealNameManager";
    private static YHRealNameManager yhRealNameManager;

    /**
     * Whether the last config made the real name a must.
     */
    private boolean force = false;

    /**
     * Synchronized, so callers on different threads share one instance.
     */
    public static synchronized YHRealNameManager getInstance() {
        if (yhRealNameManager == null) {
            yhRealNameManager = new YHRealNameManager();
        }
        return yhRealNameManager;
    }

    /**
     * Opens the real-name form when the config asks for real names and this user has not given
     * one yet.
     */
    public void onLoginResponse(Activity activity) {
        YHLogin.getInstance().postRealNameConfig(new YHWebRealNameCallBack() {
            @Override
            public void onSuccess(YHRealConfigResponse response) {
                // When no real name is asked, or this user is already validated, no form opens and
                // force is not changed.
                if (!response.isRealName() || YHLogin.getInstance().isValidated) {
                    return;
                }
                // Kept for onRealOver, which reads whatever the last asking config said.
                force = response.isForce();
                if (force) {
                    RealNameActivity.force(activity);
                } else {
                    RealNameActivity.show(activity);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed config request opens no form and leaves force as it was.
                Log.d(TAG, "postRealNameConfig: " + e.getMessage());
            }
        });
    }

    /**
     * The form was left without a real name: when it was a must, the game may only exit.
     */
    public void onRealOver(Activity activity) {
        // When the real name is not a must, leaving the form ends nothing.
        if (force) {
            YHRealNameExitDialog.exitDialog(activity, true);
        }
    }

    public void changeAge(int level) {
        // Handed straight on to YHCore.
        YHCore.getInstance().setPlayerAge(level);
    }
}
