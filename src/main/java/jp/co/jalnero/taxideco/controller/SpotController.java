/*
 * Swaps fragments in the spot screen's main content area, which can hold an address, history or
 * favorite list or the map. findAddressOrHistoryFragment pops the first list it finds and hides
 * the sub panel. showLocation either posts the location to the activity's handler or calls showMap
 * directly. showMap creates the map fragment or refreshes the one already attached. The
 * constructor requires the activity to be a SpotActivity.
 */
package jp.co.jalnero.taxideco.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.MapState;
import jp.co.jalnero.taxideco.spot.SpotMapFragment;

public final class SpotController extends ControllerBase {

    public SpotActivity spotActivity;

    public SpotController(Activity activity) {
        super(activity);

        this.spotActivity = (SpotActivity)activity;
    }

    /**
     * When a fragment with this tag is attached, pops the top back-stack entry and hides the sub
     * panel. Otherwise it returns null with no side effect. The pop happens asynchronously, after
     * this returns.
     */
    private Fragment findAndPopFragment(String fragmentName) {

        Fragment ret = null;

        FragmentManager manager = this.activity.getFragmentManager();

        ret = this.activity.getFragmentManager().findFragmentByTag(fragmentName);
        if (ret != null) {
            manager.popBackStack();
            this.spotActivity.setSubPanelVisibility(View.GONE);
        }

        return ret;
    }

    /**
     * The tags are tried in a fixed order: address, then history, then favorite. The first match
     * stops the search, so only one list is popped per call, and null means none of the three is
     * attached.
     */
    public Fragment findAddressOrHistoryFragment() {
        // ----- アドレスフラグメント
        Fragment fragment = this.findAndPopFragment("SPOT_ADDRESS_FRAGMENT");

        // ----- 履歴フラグメント
        if (fragment == null) {
            fragment = this.findAndPopFragment("SPOT_HISTORY_FRAGMENT");

            // ----- お気に入りフラグメント
            if (fragment == null) {
                fragment = this.findAndPopFragment("SPOT_FAVORITE_FRAGMENT");
            }
        }

        return fragment;
    }

    /**
     * When spotActivity has a handler, the location is sent to it as message 37 with a Bundle.
     * Otherwise the map is shown directly on the calling thread. position must not be null.
     */
    public void showLocation(String locationDescription, LatLng position, float zoom, MapState markerInformation) {
        if (spotActivity.messageHandler != null) {

            // The map state is flattened into primitive values under fixed keys, so the receiver
            // can rebuild the LatLng values and the MapState from the Bundle alone.
            Bundle data = new Bundle();

            data.putString("locationDescription", locationDescription);
            data.putDouble("point_latitude", position.latitude);
            data.putDouble("point_longitude", position.longitude);
            data.putFloat("zoom", zoom);

            // The empty MapState replaces null only on the handler path, so its fields can be
            // read. The direct path below still receives null.
            if (markerInformation == null) {
                markerInformation = new MapState();
            }

            // The receiver (SpotMessageHandler) reads these key names.
            data.putBoolean("markerInformation_enabled", markerInformation.enabled);
            data.putBoolean("markerInformation_isShowInfoWindowEnabled", markerInformation.showInfoWindowEnabled);
            data.putString("markerInformation_title", markerInformation.title);
            data.putString("markerInformation_snippet", markerInformation.snippet);

            // The marker keys are always written, whether or not the marker has a position. For
            // example, with position (35.0, 139.0) and a null marker position, both marker keys
            // hold 35.0 and 139.0.
            if (markerInformation.position != null) {
                data.putDouble("markerInformation_position_latitude", markerInformation.position.latitude);
                data.putDouble("markerInformation_position_longitude", markerInformation.position.longitude);
            }
            else {
                data.putDouble("markerInformation_position_latitude", position.latitude);
                data.putDouble("markerInformation_position_longitude", position.longitude);
            }

            // ハンドラへ位置情報を送る
            Message message = spotActivity.messageHandler.obtainMessage(37);
            message.setData(data);
            // sendMessage only enqueues the message, so the handler processes the location after
            // showLocation has returned, on the handler's own thread.
            spotActivity.messageHandler.sendMessage(message);
        }
        else {
            showMap(locationDescription, position, zoom, markerInformation);
        }
    }

    /**
     * Same steps as the favorite screen's showMap but targets activity_spot_content_main and
     * returns nothing. The sub panel is hidden before either branch runs.
     */
    public void showMap(String currentLocationDescription, LatLng defaultPosition, float defaultZoom, MapState markerInfo) {
        this.spotActivity.setSubPanelVisibility(View.GONE);

        SpotMapFragment spotMapFragment = (SpotMapFragment)this.activity.getFragmentManager().findFragmentByTag("SPOT_MAP_FRAGMENT");
        if (spotMapFragment == null) {
            spotMapFragment = SpotMapFragment.newInstance(currentLocationDescription, defaultPosition, defaultZoom, markerInfo);

            this.activity.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_spot_content_main, spotMapFragment, "SPOT_MAP_FRAGMENT")
                    .commit();
        }
        else {
            spotMapFragment.currentLocationDescription = currentLocationDescription;
            spotMapFragment.defaultPosition = defaultPosition;
            spotMapFragment.defaultZoom = defaultZoom;
            spotMapFragment.markerInfo = markerInfo;

            spotMapFragment.refreshMarkers();
        }
    }
}
