// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * A RemoteException from the map, rethrown unchecked.
 */
public final class e extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public e(RemoteException cause) {
        super(cause);
    }
}
