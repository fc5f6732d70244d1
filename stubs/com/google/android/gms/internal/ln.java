// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on background threads.
 */
final class ln {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "gms-task-" + COUNT.incrementAndGet());
                    // Daemon threads do not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private ln() {
    }

    /** Runs the runnable on a background thread. */
    static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
