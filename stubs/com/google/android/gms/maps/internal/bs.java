// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.Marker;

/**
 * What the map calls when the user taps a marker. True: the tap is consumed, and the map does
 * not do its default (center the marker, show its info window).
 */
public interface bs {

    boolean onMarkerClick(Marker marker) throws RemoteException;
}
