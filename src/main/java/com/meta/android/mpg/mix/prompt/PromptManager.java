/*
 * Lazily created singleton that, once start is called after successful init, waits 5 s on the UI
 * handler, fetches one prompt and shows it on the top activity. As an ActivityMonitor listener it
 * tracks pause and resume, deferring the fetch or the display while paused and replaying them on
 * resume. The paused and pending fields are plain, unsynchronized state shared by the timer, the
 * loader callback and the listener. After a dialog opens, stop removes the timer and listener, so
 * one start yields at most one dialog.
 */
package com.meta.android.mpg.mix.prompt;

import android.app.Activity;

import com.meta.android.mpg.mix.entity.PromptInfo;
import com.meta.android.mpg.mix.lifecycle.ActivityMonitor;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.loader.PromptLoader;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.setting.PromptConfig;
import com.meta.android.mpg.mix.state.PromptState;
import com.meta.android.mpg.mix.state.PromptTracker;
import com.meta.android.mpg.mix.util.UiHandler;

/**
 * 推广信息管理器
 */
public class PromptManager implements ActivityMonitor.Listener {

    private static PromptManager instance;

    private boolean paused = false;
    private boolean pendingFetch = false;

    private PromptInfo pendingInfo;
    private boolean pendingShow = false;

    private PromptManager() {
    }

    public static PromptManager getInstance() {
        if (null == instance) {
            synchronized (PromptManager.class) {
                if (null == instance) {
                    instance = new PromptManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        ActivityMonitor.getInstance().addListener(this);
        //延时5秒抓取提示信息
        UiHandler.getHandler().postDelayed(fetchRunnable, 5000L);
    }

    public void stop() {
        UiHandler.getHandler().removeCallbacks(fetchRunnable);
        ActivityMonitor.getInstance().removeListener(this);
    }

    private final Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            // A fire while paused is not rescheduled; the fetch waits for the next onResumed.
            if (paused) {
                pendingFetch = true;
            } else {
                fetchAndShow();
            }
        }
    };

    private void fetchAndShow() {
        new PromptLoader().fetch(new ResultCallback<PromptInfo>() {
            @Override
            public void onSuccess(PromptInfo result) {
                // Null results, a disabled PromptConfig and errors all end here with nothing
                // shown.
                if (null != result && PromptConfig.getInstance().isEnabled()) {
                    show(result);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void show(PromptInfo info) {
        // Stored before the paused check so resumeShow has it to display later.
        pendingInfo = info;
        if (paused) {
            pendingShow = true;
        } else {
            displayNow();
        }
    }

    /**
     * Only clears the showing state and reports it; no dialog is dismissed here.
     */
    public void hide() {
        PromptState.setShowing(false);
        PromptTracker.getInstance().trackHidden();
    }

    @Override
    public void onResumed() {
        paused = false;
        resumeFetch();
        resumeShow();
    }

    private void resumeFetch() {
        if (pendingFetch) {
            pendingFetch = false;
            fetchAndShow();
        }
    }

    private void resumeShow() {
        if (pendingShow) {
            pendingShow = false;
            displayNow();
        }
    }

    private void displayNow() {
        // Showing state is set and tracked before the null checks, whether or not a dialog opens.
        trackShown();
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (null != pendingInfo && null != activity) {
            PromptDialog.show(activity, pendingInfo);
            pendingInfo = null;
            stop();
        }
    }

    private void trackShown() {
        PromptState.setShowing(true);
        PromptTracker.getInstance().trackShown();
    }

    @Override
    public void onPaused() {
        paused = true;
    }
}
