// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the builder hands on to the client it builds: the APIs that were added.
 */
public final class ClientSettings {

    private final Set<a> apis;

    public ClientSettings(Set<a> apis) {
        this.apis = Collections.unmodifiableSet(new LinkedHashSet<>(apis));
    }

    public Set<a> getApis() {
        return apis;
    }
}
