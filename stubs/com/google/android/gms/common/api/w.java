// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

/**
 * An auto-managed client with the listener that hears a failure the user could not resolve.
 */
public final class w extends v {

    /** Hears an unresolved failure; may be null. */
    public final h b;

    /** The byte only tells this constructor apart; its value is unused. */
    public w(e client, h unresolvedListener, byte unused) {
        super(client);
        this.b = unresolvedListener;
    }
}
