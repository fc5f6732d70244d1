/*
 * Swaps fragments in the main content area of the favorite-spot editing screen. Tag lookups pop
 * the back stack and hide the activity's sub view when an address or history list is showing.
 * showMap either adds a new map fragment or updates the attached one and redraws its markers. The
 * constructor casts the activity it is given, so it must be a FavoriteEditSpotActivity or a
 * ClassCastException is thrown.
 */
package jp.co.jalnero.taxideco.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.Activities.FavoriteEditSpotActivity;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.MapState;
import jp.co.jalnero.taxideco.spot.SpotMapFragment;

public final class FavoriteSpotController extends ControllerBase {

    public FavoriteEditSpotActivity favoriteEditSpotActivity;

    public FavoriteSpotController(Activity activity) {
        super(activity);

        this.favoriteEditSpotActivity = (FavoriteEditSpotActivity)activity;
    }

    /**
     * When a fragment with this tag is attached, pops the top back-stack entry and hides the sub
     * view. When none is found, it returns null and changes nothing. popBackStack is asynchronous,
     * so the returned fragment can still be attached when the caller receives it.
     */
    private Fragment findAndPopFragment(String fragmentName) {

        Fragment ret = null;

        FragmentManager manager = this.activity.getFragmentManager();

        ret = this.activity.getFragmentManager().findFragmentByTag(fragmentName);
        if (ret != null) {
            manager.popBackStack();
            this.favoriteEditSpotActivity.setSubVisibility(View.GONE);
        }

        return ret;
    }

    /**
     * The history tag is checked only when no address fragment was found, so each call pops at
     * most once.
     */
    public Fragment findAddressOrHistoryFragment() {
        // ----- アドレスフラグメント
        Fragment fragment = this.findAndPopFragment("SPOT_ADDRESS_FRAGMENT");

        // ----- 履歴フラグメント
        if (fragment == null) {
            fragment = this.findAndPopFragment("SPOT_HISTORY_FRAGMENT");
        }

        return fragment;
    }

    public SpotMapFragment showMap(String currentLocationDescription, LatLng defaultPosition, float defaultZoom, MapState markerInfo) {
        this.favoriteEditSpotActivity.setSubVisibility(View.GONE);

        SpotMapFragment spotMapFragment = (SpotMapFragment)this.activity.getFragmentManager().findFragmentByTag("SPOT_MAP_FRAGMENT");
        // The first call creates the map and replaces the content container with it under the map
        // tag. Later calls reuse the fragment found by that tag, overwrite its four public fields
        // and call refreshMarkers instead of recreating it.
        if (spotMapFragment == null) {
            spotMapFragment = SpotMapFragment.newInstance(currentLocationDescription, defaultPosition, defaultZoom, markerInfo);

            this.activity.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_favorite_edit_spot_content_main, spotMapFragment, "SPOT_MAP_FRAGMENT")
                    .commit();
        }
        else {
            spotMapFragment.currentLocationDescription = currentLocationDescription;
            spotMapFragment.defaultPosition = defaultPosition;
            spotMapFragment.defaultZoom = defaultZoom;
            spotMapFragment.markerInfo = markerInfo;

            spotMapFragment.refreshMarkers();
        }

        return spotMapFragment;
    }
}
