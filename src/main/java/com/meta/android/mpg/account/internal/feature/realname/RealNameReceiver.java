/*
 * Listens for the real-name result broadcast on an activity and passes the user id and age from
 * its extras to a single listener.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receives the real-name result broadcast (from the host app): the user's id and age.
 */
public class RealNameReceiver extends BroadcastReceiver {

    public static final String ACTION_REAL_NAME = "com.meta.android.mpg.action.REAL_NAME_RESULT";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_AGE = "age";

    /**
     * Set once through register; each broadcast goes to it.
     */
    private final OnRealNameListener listener;

    private RealNameReceiver(OnRealNameListener listener) {
        this.listener = listener;
    }

    /**
     * Listens on the activity until the returned receiver is unregistered from it.
     */
    public static RealNameReceiver register(Activity activity, OnRealNameListener listener) {
        IntentFilter filter = new IntentFilter(ACTION_REAL_NAME);
        RealNameReceiver receiver = new RealNameReceiver(listener);
        // From Android 13 registration takes an export flag; exported lets the broadcast arrive
        // from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        // The caller keeps this to unregister it from the same activity.
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing age reads as 0 and a missing user id as null.
        listener.onRealName(intent.getStringExtra(EXTRA_USER_ID), intent.getIntExtra(EXTRA_AGE, 0));
    }

    public interface OnRealNameListener {
        void onRealName(String userId, int age);
    }
}
