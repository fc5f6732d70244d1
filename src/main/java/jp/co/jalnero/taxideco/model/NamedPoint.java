package jp.co.jalnero.taxideco.model;

/**
 * A point with the language to show its address in; ranges are not checked.
 */
public final class NamedPoint {
    public String language;
    public double latitude;
    public double longitude;

}
