// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.e;

/**
 * The device's last known location, read from the platform's LocationManager.
 */
public final class LastLocationApi {

    LastLocationApi() {
    }

    /**
     * The last known location from the GPS provider, else from the network provider; null when
     * neither has one or the app may not read it.
     */
    public Location a(e client) {
        Context context = client.getContext();
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null; // no location permission
        } catch (IllegalArgumentException e) {
            return null; // no such provider on this device
        }
    }
}
