// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.GoogleMapDelegate;
import com.google.android.gms.maps.internal.ba;
import com.google.android.gms.maps.internal.bm;
import com.google.android.gms.maps.internal.bs;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map. It keeps the camera, the markers, which marker's info window is shown, the my-location
 * flag and the UI settings; the listeners live in its delegate a.
 *
 * <p>A run acts as the user's finger with longPress, tapMarker and tapInfoWindow, which go through
 * the registered listeners as touches on a real map do, and reads the map with a(),
 * getMarkers() and getInfoWindowMarker().
 */
public final class GoogleMap {

    /** The delegate, where the app registers its listeners. */
    public final GoogleMapDelegate a = new GoogleMapDelegate();

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private final List<Marker> markers = new ArrayList<>();
    private Marker infoWindowMarker;
    private boolean myLocationEnabled;
    private final p uiSettings = new p();

    GoogleMap() {
    }

    /** The current camera. */
    public CameraPosition a() {
        return camera;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        camera = update.position;
    }

    /** Adds a marker; the options must have a position. */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in the MarkerOptions");
        }
        MarkerHandle handle = new MarkerHandle();
        Marker marker = new Marker(handle, options.getPosition(), options.getTitle(),
                options.getSnippet());
        handle.marker = marker;
        markers.add(marker);
        return marker;
    }

    /** Removes every marker (and so the info window). */
    public void b() {
        markers.clear();
        infoWindowMarker = null;
    }

    /** Turns on the my-location layer. */
    public void c() {
        myLocationEnabled = true;
    }

    /** The UI settings. */
    public p d() {
        return uiSettings;
    }

    // ---- for a run: reading the map ----

    /** The markers on the map, oldest first (a copy). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** The marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Whether c() turned on the my-location layer. */
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- for a run: the user's finger ----

    /** Long-presses the map at point: the registered long-press listener hears it. */
    public void longPress(LatLng point) {
        bm listener = a.getMapLongClickListener();
        if (listener == null) {
            return;
        }
        try {
            listener.onMapLongClick(point);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
    }

    /**
     * Taps a marker that is on the map: the registered marker listener hears it. Unless it
     * returns true, the map then does its default: it centers the camera on the marker (zoom
     * kept) and shows the marker's info window when the marker has a title. Returns what the
     * listener returned (false when none is registered).
     */
    public boolean tapMarker(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("the marker is not on the map: " + marker);
        }
        bs listener = a.getMarkerClickListener();
        boolean consumed = false;
        if (listener != null) {
            try {
                consumed = listener.onMarkerClick(marker);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.e(e);
            }
        }
        if (!consumed && markers.contains(marker)) {
            camera = new CameraPosition(marker.b(), camera.zoom);
            if (marker.c() != null) {
                infoWindowMarker = marker;
            }
        }
        return consumed;
    }

    /**
     * Taps the info window that is shown: the registered info window listener hears it with
     * its marker. Throws IllegalStateException when no info window is shown.
     */
    public void tapInfoWindow() {
        Marker marker = infoWindowMarker;
        if (marker == null) {
            throw new IllegalStateException("no info window is shown");
        }
        ba listener = a.getInfoWindowClickListener();
        if (listener == null) {
            return;
        }
        try {
            listener.onInfoWindowClick(marker);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
    }

    /** What a marker does to this map. */
    private final class MarkerHandle implements IMarkerDelegate {

        Marker marker;

        @Override
        public void remove() {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
        }

        @Override
        public void showInfoWindow() {
            if (markers.contains(marker)) {
                infoWindowMarker = marker;
            }
        }

        @Override
        public void h() {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
            }
        }
    }
}
