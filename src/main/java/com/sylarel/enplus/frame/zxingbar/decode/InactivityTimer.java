/*
 * Keeps one countdown of 300 seconds on a single daemon scheduler thread, and schedules an
 * InactivityTask for the activity to run when it expires. Each onActivity call cancels the pending
 * countdown and starts a new one; shutdown cancels it and stops the scheduler.
 */
package com.sylarel.enplus.frame.zxingbar.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs an inactivity task for the activity after a period of inactivity.
 */
public final class InactivityTimer {

    private static final int timeoutSeconds = 300;

    private final Activity activity;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private ScheduledFuture<?> pendingFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Restarts the inactivity countdown.
     */
    public void onActivity() {
        cancelTimer();
        // The countdown restarts from zero each time, so the task runs only after 300 seconds with
        // no onActivity call.
        pendingFuture = executor.schedule(new InactivityTask(activity), timeoutSeconds, TimeUnit.SECONDS);
    }

    private void cancelTimer() {
        if (pendingFuture != null) {
            // Passing true also interrupts the task if it is already running.
            pendingFuture.cancel(true);
            pendingFuture = null;
        }
    }

    public void shutdown() {
        cancelTimer();
        // After shutdown the executor rejects new tasks, so onActivity must not be called again.
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }

}
