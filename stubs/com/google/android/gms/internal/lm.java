// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.internal;

/**
 * Runs a task (ll): while ll.a() runs, ll.e holds the running thread, so that ll.f() can
 * interrupt it; afterwards ll.e is cleared.
 */
final class lm implements Runnable {

    private final ll task;

    lm(ll task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.e = Thread.currentThread();
        try {
            task.a();
        } finally {
            task.e = null;
        }
    }
}
