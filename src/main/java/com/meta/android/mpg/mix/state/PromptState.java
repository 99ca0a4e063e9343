package com.meta.android.mpg.mix.state;

/**
 * Whether the prompt manager is showing a prompt.
 */
public class PromptState {

    /**
     * Volatile, so a value set on one thread is seen on the others.
     */
    private static volatile boolean showing;

    public static void setShowing(boolean showing) {
        PromptState.showing = showing;
    }
}
