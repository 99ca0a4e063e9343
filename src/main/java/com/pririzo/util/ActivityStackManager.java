/*
 * Holds one shared stack of live activities that callers push on creation and pop on destruction;
 * getInstance builds the instance on its first call.
 */
package com.pririzo.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录当前存活的 Activity，创建时入栈，销毁时出栈。
 */
public class ActivityStackManager {

    private static ActivityStackManager activityStackManager;

    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityStackManager getInstance() {
        if (activityStackManager == null) {
            activityStackManager = new ActivityStackManager();
        }
        return activityStackManager;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the first equal entry wherever it sits, not only the top; an activity never
        // pushed leaves the stack unchanged.
        activityStack.remove(activity);
    }
}
