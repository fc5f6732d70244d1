/*
 * Keeps application-wide state. getTracker builds one Google Analytics Tracker per TrackerType on
 * first request and returns that cached tracker on later calls. onCreate resets the map defaults
 * (zoom, latitude, longitude), clears lastCondition and sets started to false.
 */
package jp.co.jalnero.taxideco.Globals;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.SearchCriteria;

public class AppEnvironment extends Application {
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    private String countryCode;

    /**
     * Synchronized so two threads asking for the same type at once cannot both miss the map and
     * create separate trackers.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // APP_TRACKER is built from an ID string and GLOBAL_TRACKER from the global_tracker
            // XML resource; any other type, ECOMMERCE_TRACKER here, falls through to
            // ecommerce_tracker.
            Tracker t = trackerId == TrackerType.APP_TRACKER ? analytics.newTracker("UA-XXXXXXXX-X")
                    : trackerId == TrackerType.GLOBAL_TRACKER ? analytics.newTracker(R.xml.global_tracker) :
                    analytics.newTracker(R.xml.ecommerce_tracker);


            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }


    public SearchCriteria lastCondition;
    public boolean started;

    public float defaultZoom;
    public double defaultLatitude;
    public double defaultLongitude;

    @Override
    public void onCreate() {
        countryCode = "jp";

        defaultZoom = 16f;
        defaultLatitude = 35.689586;
        defaultLongitude = 139.692122;

        lastCondition = null;
        started = false;

        super.onCreate();
    }

}
