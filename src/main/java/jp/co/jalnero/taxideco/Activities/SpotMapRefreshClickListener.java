/*
 * Reuses the map fragment's onCameraMoved handling, so the button does the same work as a camera
 * move. The fragment is found by its SPOT_MAP_FRAGMENT tag, and with none attached the click does
 * nothing.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.Activity;
import android.view.View;

import jp.co.jalnero.taxideco.spot.SpotMapFragment;

/**
 * Pin button: reverse-geocodes the centre of the map.
 */
class SpotMapRefreshClickListener implements View.OnClickListener {

    final Activity activity;

    SpotMapRefreshClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpotMapFragment fragment = (SpotMapFragment) activity.getFragmentManager()
                .findFragmentByTag("SPOT_MAP_FRAGMENT");
        if (fragment != null) {
            fragment.onCameraMoved();
        }
    }
}
