// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connection failure listener.
 */
public interface h {

    void a(ConnectionResult result);
}
