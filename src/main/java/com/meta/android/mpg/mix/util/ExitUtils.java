package com.meta.android.mpg.mix.util;

import android.app.Activity;
import android.os.Process;

import com.meta.android.mpg.mix.lifecycle.ActivityTracker;

/**
 * Leaves the game.
 */
public class ExitUtils {

    /**
     * Finishes the activities of the front task, then ends the process.
     */
    public static void exitGame() {
        // May be null when no activity is tracked, and the process still ends.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            // Finishes this activity and those below it in its task that share its affinity.
            activity.finishAffinity();
        }
        // Runs right away, so activities being finished may not get their later lifecycle calls.
        Process.killProcess(Process.myPid());
    }
}
