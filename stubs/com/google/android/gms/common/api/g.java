// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Connection callbacks.
 */
public interface g {

    /** The connection was suspended for the given cause. */
    void a(int cause);

    /** The client is connected. */
    void a(Bundle connectionHint);
}
