// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

/**
 * A map listener that the app implements.
 */
public interface g {

    /** The user tapped the info window of this marker. */
    void a(Marker marker);
}
