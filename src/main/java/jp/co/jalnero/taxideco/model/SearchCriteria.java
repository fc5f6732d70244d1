package jp.co.jalnero.taxideco.model;

/**
 * Both indices start at -1, which no list position can equal.
 */
public final class SearchCriteria {
    public GeocodeResult origin;
    public GeocodeResult destination;
    public int fromIndex = -1;
    public int toIndex = -1;
    public boolean sortByName = true;
    public boolean sortAscending = true;
}
