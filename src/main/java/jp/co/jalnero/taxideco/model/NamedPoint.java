package jp.co.jalnero.taxideco.model;

/**
 * A name with latitude and longitude; ranges are not checked.
 */
public final class NamedPoint {
    public String name;
    public double latitude;
    public double longitude;

}
