/*
 * Receives a raw List of results; the caller decides the element type.
 */
package jp.co.jalnero.taxideco.listener;

import java.util.List;

public interface ListResultListener {
    void onResults(List possibleResults);
}
