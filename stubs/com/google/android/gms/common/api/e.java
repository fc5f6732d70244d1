// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * The API client: a() connects, b() disconnects.
 */
public abstract class e {

    /** Connects; the connection callbacks hear of it. */
    public abstract void a();

    /** Disconnects. */
    public abstract void b();

    /** The context the client was built with (the location stand-in reads the device through it). */
    public abstract Context getContext();
}
