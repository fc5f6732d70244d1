// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.location;

/**
 * The location services: a is the API to build a client with, b gives the last known location.
 */
public final class g {

    /** The location API, for the client builder's a(...). */
    public static final com.google.android.gms.common.api.a a =
            new com.google.android.gms.common.api.a("LocationServices.API");

    /** The last known location of the device. */
    public static final LastLocationApi b = new LastLocationApi();

    private g() {
    }
}
