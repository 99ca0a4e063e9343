/*
 * Wraps a single-thread executor, so tasks run one after another on one thread, in the order they
 * were submitted.
 */
package com.pririzo.core.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One named worker thread that runs the submitted tasks in order.
 */
public class SingleThreadCachedScheduler implements ThreadExecutor {

    private final ExecutorService executor;

    public SingleThreadCachedScheduler(String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "YHTrack-" + name);
            // As a daemon thread, it never keeps the process alive; tasks still queued when the
            // process exits may not run.
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void submit(Runnable task) {
        // The returned Future is discarded, so the caller never sees a task's exception.
        executor.submit(task);
    }
}
