// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * What the map calls when the user long-presses it.
 */
public interface bm {

    void onMapLongClick(LatLng point) throws RemoteException;
}
