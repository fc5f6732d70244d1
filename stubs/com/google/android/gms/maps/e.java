// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ba;
import com.google.android.gms.maps.model.Marker;

/**
 * Hands the map's info window taps to the app's listener (g).
 */
public final class e implements ba {

    private final g listener;

    public e(GoogleMap map, g listener) {
        this.listener = listener;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        listener.a(marker);
    }
}
