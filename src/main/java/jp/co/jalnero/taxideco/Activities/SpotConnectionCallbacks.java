/*
 * Connection callback that SpotActivity adds to its apiClient builder on first run. The int method
 * does nothing. The Bundle method centres the map at zoom 16 on the location read through
 * activity.apiClient, with an enabled marker in start mode, and then sets the activity's
 * initialized flag.
 */
package jp.co.jalnero.taxideco.Activities;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.MapState;

/**
 * 初回起動時のコネクションコールバックです。
 */
final class SpotConnectionCallbacks implements com.google.android.gms.common.api.g {

    final SpotActivity activity;

    SpotConnectionCallbacks(SpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(Bundle bundle) {
        String description = activity.getString(R.string.map_start_snippet);
        Location location = com.google.android.gms.location.g.b.a(activity.apiClient);
        LatLng ltlng;
        if (location != null) {
            ltlng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            // When no location comes back, this fixed coordinate is shown instead.
            ltlng = new LatLng(35.689586, 139.692122);
        }
        activity.apiClient.b();
        MapState state = new MapState();
        state.enabled = true;
        state.title = activity.getString(R.string.map_current_location);
        state.snippet = activity.getString(R.string.map_start_snippet);
        state.position = ltlng;
        state.showInfoWindowEnabled = true;
        activity.mapController.showLocation(description, ltlng, 16.0f, state);
        // onPause copies this flag into app.started, so a later onCreate skips the first-run guide
        // and the Play Services check.
        activity.initialized = true;
    }
}
