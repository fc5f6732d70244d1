// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

/**
 * A map listener that the app implements.
 */
public interface i {

    /** The user tapped this marker. True consumes the tap; false lets the map do its default (center the marker, show its info window). */
    boolean a(Marker marker);
}
