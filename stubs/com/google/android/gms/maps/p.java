// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

/**
 * The map's UI settings: a(), b() and c() each turn on one of the map's controls, kept as a flag.
 */
public final class p {

    /** Set by a(). */
    public boolean aEnabled;
    /** Set by b(). */
    public boolean bEnabled;
    /** Set by c(). */
    public boolean cEnabled;

    p() {
    }

    public void a() {
        aEnabled = true;
    }

    public void b() {
        bEnabled = true;
    }

    public void c() {
        cEnabled = true;
    }
}
