package jp.co.jalnero.taxideco.listener;

import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.MapState;

/**
 * Reports either a chosen geocoded spot or the marker shown, with its location description.
 */
public interface RouteSelectionListener {
    void onSpotSelected(GeocodeResult spot);

    void onPlaceSelected(String description, MapState state);
}
