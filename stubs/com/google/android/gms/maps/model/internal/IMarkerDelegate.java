// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

/**
 * What a marker asks of its map.
 */
public interface IMarkerDelegate {

    /** Takes the marker off the map. */
    void remove() throws RemoteException;

    /** Shows the marker's info window (one at a time on a map). */
    void showInfoWindow() throws RemoteException;

    /** Hides the marker's info window, if it is the one shown. */
    void h() throws RemoteException;
}
