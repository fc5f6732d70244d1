package jp.co.jalnero.taxideco.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * The spot marker to show on the map: its title, snippet and position, whether it is shown
 * (enabled) and whether its info window opens with it.
 */
public final class MapState {

    public boolean enabled = false;
    /**
     * Fields start non-null, so readers need no null checks before use.
     */
    public String title = "";
    public String snippet = "";
    public LatLng position = new LatLng(35.689586, 139.692122);

    public boolean showInfoWindowEnabled = false;

}
