package com.google.android.gms.internal;

/**
 * Task that is started through ln; f() cancels it and interrupts the thread running it.
 */
@ic
public abstract class ll {
    private final Runnable a = new lm(this);
    /**
     * Volatile so that a thread calling f() sees the latest value written by another thread.
     */
    volatile Thread e;

    public final void e() {
        ln.a(this.a);
    }

    public abstract void a();

    public final void f() {
        b();
        if (this.e != null) {
            this.e.interrupt();
        }
    }

    public abstract void b();
}
