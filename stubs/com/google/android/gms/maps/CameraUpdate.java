// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and applied with GoogleMap.a(CameraUpdate).
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + position + "}";
    }
}
