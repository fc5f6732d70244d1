// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.bm;
import com.google.android.gms.maps.model.LatLng;

/**
 * Hands the map's long presses to the app's listener (h).
 */
public final class f implements bm {

    private final h listener;

    public f(GoogleMap map, h listener) {
        this.listener = listener;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        listener.a(point);
    }
}
