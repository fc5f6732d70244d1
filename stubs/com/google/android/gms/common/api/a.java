// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

/**
 * An API that a client can be built with (the builder's a(...) adds one). It has only a name.
 */
public final class a {

    private final String name;

    public a(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
