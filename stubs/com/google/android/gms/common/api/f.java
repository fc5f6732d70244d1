// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builder of an API client. The caller reads these fields to build the client (j) itself.
 */
public final class f {

    /** The context the client is built with. */
    public final Context b;
    /** The added APIs, each with its options (none here). */
    public final Map<a, Object> c = new LinkedHashMap<>();
    /** The activity whose lifecycle manages the client; null: not auto-managed. */
    public FragmentActivity d = null;
    /** The id of an auto-managed client; -1: not auto-managed. */
    public int e = -1;
    /** The listener for an unresolved failure of an auto-managed client. */
    public h f = null;
    /** The looper the callbacks run on. */
    public Looper g;
    /** Connection callbacks. */
    public final Set<g> h = new LinkedHashSet<>();
    /** Connection failure listeners. */
    public final Set<h> i = new LinkedHashSet<>();

    public f(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.b = context;
        this.g = context.getMainLooper();
    }

    /** Adds an API. */
    public f a(a api) {
        if (api == null) {
            throw new NullPointerException("Api must not be null");
        }
        c.put(api, null);
        return this;
    }

    /** The settings the client is built with. */
    public ClientSettings a() {
        return new ClientSettings(c.keySet());
    }
}
