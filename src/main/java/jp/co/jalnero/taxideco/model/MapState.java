package jp.co.jalnero.taxideco.model;

import com.google.android.gms.maps.model.LatLng;

public final class MapState {

    public boolean searching = false;
    /**
     * Fields start non-null, so readers need no null checks before use.
     */
    public String query = "";
    public String address = "";
    public LatLng center = new LatLng(35.689586, 139.692122);

    public boolean mapReady = false;

}
