/*
 * Receives the GeocodeResult that was picked as a spot.
 */
package jp.co.jalnero.taxideco.listener;

import jp.co.jalnero.taxideco.model.GeocodeResult;

public interface SpotListener {
    void onSpotPicked(GeocodeResult result);
}
