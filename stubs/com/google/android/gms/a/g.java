// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a screen-view hit for Tracker.a(Map).
 */
public final class g {

    /** The hit: "&t" = "screenview". */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
