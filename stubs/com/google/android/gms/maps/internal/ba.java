// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.Marker;

/**
 * What the map calls when the user taps the info window shown over a marker.
 */
public interface ba {

    void onInfoWindowClick(Marker marker) throws RemoteException;
}
