// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/**
 * The map's delegate (GoogleMap.a): holds the three listeners registered through a(...), at
 * most one of each kind; null unregisters. GoogleMap's finger methods call them.
 */
public final class GoogleMapDelegate {

    private bm mapLongClickListener;
    private bs markerClickListener;
    private ba infoWindowClickListener;

    public void a(bm listener) throws RemoteException {
        this.mapLongClickListener = listener;
    }

    public void a(bs listener) throws RemoteException {
        this.markerClickListener = listener;
    }

    public void a(ba listener) throws RemoteException {
        this.infoWindowClickListener = listener;
    }

    /** The registered long-press listener, or null. */
    public bm getMapLongClickListener() {
        return mapLongClickListener;
    }

    /** The registered marker tap listener, or null. */
    public bs getMarkerClickListener() {
        return markerClickListener;
    }

    /** The registered info window tap listener, or null. */
    public ba getInfoWindowClickListener() {
        return infoWindowClickListener;
    }
}
