// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.internal;

/**
 * Argument and state checks.
 */
public final class qc {

    private qc() {
    }

    /** Returns ref, or throws NullPointerException(message) when it is null. */
    public static <T> T a(T ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }

    /** Throws IllegalArgumentException(message) unless the expression holds. */
    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** Throws IllegalStateException(message) unless the expression holds. */
    public static void b(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
