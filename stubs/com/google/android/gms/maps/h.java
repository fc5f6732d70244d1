// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A map listener that the app implements.
 */
public interface h {

    /** The user long-pressed the map at this point. */
    void a(LatLng point);
}
