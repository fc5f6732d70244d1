// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

/**
 * A marker on a map (GoogleMap.addMarker makes it). Its position, title and snippet are fixed.
 */
public final class Marker {

    /** The delegate: its h() hides this marker's info window. */
    public final IMarkerDelegate a;

    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(IMarkerDelegate delegate, LatLng position, String title, String snippet) {
        this.a = delegate;
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    /** Removes this marker from its map. */
    public void a() {
        try {
            a.remove();
        } catch (RemoteException ex) {
            throw new e(ex);
        }
    }

    /** The position. */
    public LatLng b() {
        return position;
    }

    /** The title, or null. */
    public String c() {
        return title;
    }

    /** Shows this marker's info window. */
    public void d() {
        try {
            a.showInfoWindow();
        } catch (RemoteException ex) {
            throw new e(ex);
        }
    }

    /** The snippet (the info window's second line), or null. */
    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
