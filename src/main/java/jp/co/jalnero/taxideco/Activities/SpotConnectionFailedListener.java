/*
 * Implements a single method, a, taking a ConnectionResult; it ignores the result's contents and
 * shows the same short error_map_location_failure toast on every call.
 */
package jp.co.jalnero.taxideco.Activities;

import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;

import jp.co.jalnero.taxideco.R;

/**
 * Tells the user that the current location could not be had.
 */
final class SpotConnectionFailedListener implements com.google.android.gms.common.api.h {

    final SpotActivity activity;

    SpotConnectionFailedListener(SpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(ConnectionResult result) {
        Toast.makeText(activity, activity.getString(R.string.error_map_location_failure),
                Toast.LENGTH_SHORT).show();
    }
}
