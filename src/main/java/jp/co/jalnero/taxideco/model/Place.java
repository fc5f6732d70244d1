package jp.co.jalnero.taxideco.model;

/**
 * Plain mutable record; all fields are public and nothing is validated.
 */
public final class Place {
    public int id;
    public String name;
    public String address;
    public String phone;
    public String website;
    public double latitude;
    public double longitude;
}
