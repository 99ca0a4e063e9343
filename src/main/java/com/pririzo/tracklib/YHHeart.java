/*
 * Sends a "heartbeat" event through YHInstance every 20 seconds while an activity is started,
 * using one lazily created shared instance. onStart records the activity and restarts the timer,
 * onStop cancels it only for that recorded activity, and onResume does nothing.
 */
package com.pririzo.tracklib;

import android.app.Activity;

import com.pririzo.core.util.YHFactory;

import java.util.Timer;
import java.util.TimerTask;

public class YHHeart{
    private Timer heartTimer;
    /**
     * The activity whose start began the beats: only its stop ends them, since the next activity
     * starts before the one it replaces stops.
     */
    private Activity heartActivity;
    /**
     * Period in seconds; multiplied by Constants.ONE_SECOND to form the timer period.
     */
    private final static int heartInterval = 20;
    private static YHHeart instance;

    public static synchronized YHHeart getInstance(){
        if (instance == null){
            instance = new YHHeart();
        }
        return instance;
    }

    public void onStart(Activity activity){
        heartActivity = activity;
        heartCancel();
        createHeartEventTimer(activity,heartInterval);
    }

    public void onResume(Activity activity){

    }

    public void onStop(Activity activity){
        if (activity == heartActivity) {
            heartActivity = null;
            heartCancel();
        }
    }

    void createHeartEventTimer(Activity activity, int time){
        YHFactory.getLogger().debug("createHeartEventTimer");
        heartCancel();
        heartTimer = new Timer();

        // A delay of 0 sends the first beat at once, then one per period, on the Timer's own
        // background thread.
        heartTimer.schedule(new TimerTask(){
            @Override
            public void run() {
                YHEvent event = new YHEvent("heartbeat");
                YHInstance.getInstance().trackEvent(event);
            }
        }, 0, time * Constants.ONE_SECOND);
    }

    void heartCancel() {
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer.purge();
            // Clearing the field makes later cancels no-ops until a new timer is created.
            heartTimer = null;
        }
    }
}
