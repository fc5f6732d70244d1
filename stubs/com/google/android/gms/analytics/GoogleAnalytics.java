// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;

/**
 * Analytics: makes trackers. Nothing is sent anywhere; a tracker logs its hits.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** The one instance of the process. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context application = context.getApplicationContext();
            instance = new GoogleAnalytics(application != null ? application : context);
        }
        return instance;
    }

    /** A tracker for a tracking id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured by an XML resource; it is named after the resource. */
    public Tracker newTracker(int configResId) {
        String name;
        try {
            name = "xml/" + context.getResources().getResourceEntryName(configResId);
        } catch (Resources.NotFoundException e) {
            name = "xml/0x" + Integer.toHexString(configResId);
        }
        return new Tracker(name);
    }
}
