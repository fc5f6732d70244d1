package jp.co.jalnero.taxideco.model;

/**
 * One search history row: the searched text (value), its country, the device model, the point
 * type and the number of matches; the timestamp is a long and is not interpreted here.
 */
public final class HistoryEntry {
    public String modelName;
    public String value;
    public String country;
    public long timestamp;
    public int resultCount;
    public String type;
}
