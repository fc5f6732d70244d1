/*
 * A named place with latitude and longitude, produced by the geocoding tasks.
 */
package jp.co.jalnero.taxideco.model;

public final class GeocodeResult {
    public String name;
    public double latitude;
    public double longitude;

}
