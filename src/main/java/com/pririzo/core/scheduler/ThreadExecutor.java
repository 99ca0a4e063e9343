package com.pririzo.core.scheduler;

/**
 * Runs tasks off the caller's thread.
 */
public interface ThreadExecutor {
    /**
     * The interface does not fix the running order; SingleThreadCachedScheduler keeps it.
     */
    void submit(Runnable task);
}
