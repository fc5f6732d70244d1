// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The API client. Connecting always works here: a() posts the connection to the client's looper
 * (the main looper unless the builder set another), and there every connection callback hears
 * a((Bundle) null), as after a real connection. b() before that cancels it.
 */
public final class j extends e {

    private final Context context;
    private final Handler handler;
    private final ClientSettings settings;
    private final Map<a, Object> apis;
    private final List<g> connectionCallbacks;
    private final List<h> failedListeners;
    private final int clientId;

    private boolean connecting;
    private boolean connected;

    private final Runnable deliverConnected = new Runnable() {
        @Override
        public void run() {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            for (g callback : new ArrayList<>(connectionCallbacks)) {
                callback.a((Bundle) null);
            }
        }
    };

    public j(Context context, Looper looper, ClientSettings settings, Map<a, ?> apis,
            Set<g> connectionCallbacks, Set<h> failedListeners, int clientId) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.context = context;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.settings = settings;
        this.apis = Collections.unmodifiableMap(new LinkedHashMap<a, Object>(apis));
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
        this.clientId = clientId;
    }

    @Override
    public void a() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(deliverConnected);
    }

    @Override
    public void b() {
        handler.removeCallbacks(deliverConnected);
        connecting = false;
        connected = false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{id=" + clientId + ", apis=" + apis.keySet()
                + ", connected=" + connected + "}";
    }
}
