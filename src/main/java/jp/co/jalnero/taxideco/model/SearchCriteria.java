package jp.co.jalnero.taxideco.model;

/**
 * The route to calculate: start, goal, departure time and options. Hour and minute start at -1,
 * which stands for the current time.
 */
public final class SearchCriteria {
    public GeocodeResult origin;
    public GeocodeResult destination;
    public int hour = -1;
    public int minute = -1;
    public boolean avoidHighways = true;
    public boolean avoidTolls = true;
}
