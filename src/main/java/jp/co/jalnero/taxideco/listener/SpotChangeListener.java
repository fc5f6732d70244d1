/*
 * Notified with the GeocodeResult after a spot changes.
 */
package jp.co.jalnero.taxideco.listener;

import jp.co.jalnero.taxideco.model.GeocodeResult;

public interface SpotChangeListener {
    void onSpotChanged(GeocodeResult result);
}
