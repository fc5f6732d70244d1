package jp.co.jalnero.taxideco.Activities;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import jp.co.jalnero.taxideco.listener.RouteSelectionListener;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.spot.SpotMapFragment;

/**
 * Text button under the map: confirms the spot that the map's marker shows, as a tap on its info
 * window does. Nothing happens while no marker is shown.
 */
class SpotMapConfirmClickListener implements View.OnClickListener {

    final Activity activity;

    SpotMapConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpotMapFragment fragment = (SpotMapFragment) activity.getFragmentManager()
                .findFragmentByTag("SPOT_MAP_FRAGMENT");
        if (fragment == null || fragment.spotMarker == null) {
            return;
        }
        Marker marker = fragment.spotMarker;
        GeocodeResult result = new GeocodeResult();
        result.name = marker.c();
        result.latitude = marker.b().latitude;
        result.longitude = marker.b().longitude;
        ((RouteSelectionListener) activity).onSpotSelected(result);
    }
}
