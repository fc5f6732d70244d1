package jp.co.jalnero.taxideco.model;

/**
 * Plain mutable record; the timestamp is a long and is not interpreted here.
 */
public final class HistoryEntry {
    public String query;
    public String country;
    public String language;
    public long timestamp;
    public int resultCount;
    public String address;
}
