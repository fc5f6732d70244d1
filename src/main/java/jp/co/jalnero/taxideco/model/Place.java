package jp.co.jalnero.taxideco.model;

/**
 * A favourite spot as stored; all fields are public and nothing is validated.
 */
public final class Place {
    public int id;
    public String name;
    public String address;
    public String lastUpdate;
    public String country;
    public double latitude;
    public double longitude;
}
