// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracker. a(key, value) sets a field that goes with every later hit; a(hit) sends a hit:
 * the stand-in logs it (tag "Tracker", with the fields set) and keeps it in hits.
 */
public final class Tracker {

    private static final String TAG = "Tracker";

    /** Every hit sent, with the tracker's fields merged in, oldest first. */
    public final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String name;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String name) {
        this.name = name;
    }

    /** Sets a field (for example "&cd", the screen name). */
    public synchronized void a(String key, String value) {
        if (key == null) {
            throw new NullPointerException("key must not be null");
        }
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** Sends a hit. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<>(fields);
        if (hit != null) {
            sent.putAll(hit);
        }
        Map<String, String> kept = Collections.unmodifiableMap(sent);
        hits.add(kept);
        Log.i(TAG, "hit sent by tracker " + name + ": " + kept);
    }
}
