package jp.co.jalnero.taxideco.listener;

import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.MapState;

/**
 * Reports either a chosen geocoded spot or a place id together with map state.
 */
public interface RouteSelectionListener {
    void onSpotSelected(GeocodeResult spot);

    void onPlaceSelected(String placeId, MapState map);
}
