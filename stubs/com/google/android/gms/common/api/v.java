// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

/**
 * An auto-managed client as the lifecycle fragment (u) keeps it.
 */
public class v {

    /** The client. */
    public final e a;

    public v(e client) {
        this.a = client;
    }
}
