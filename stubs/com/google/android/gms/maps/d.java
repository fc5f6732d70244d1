// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.bs;
import com.google.android.gms.maps.model.Marker;

/**
 * Hands the map's marker taps to the app's listener (i).
 */
public final class d implements bs {

    private final i listener;

    public d(GoogleMap map, i listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return listener.a(marker);
    }
}
