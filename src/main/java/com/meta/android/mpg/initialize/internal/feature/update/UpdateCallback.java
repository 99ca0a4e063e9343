package com.meta.android.mpg.initialize.internal.feature.update;

/**
 * Told when the player goes on without updating.
 */
public interface UpdateCallback {
    /**
     * Called only when the update is not forced and the player picks continue.
     */
    void onContinue();
}
