/*
 * Rebuilds a map request from a message bundle and passes it to the activity's map controller. The
 * constructor starts the handler in queueing mode, and setActivity must attach a SpotActivity
 * before processMessage runs, since it reads activity.mapController without a check. Only message
 * 37 is handled; others are dropped.
 */
package jp.co.jalnero.taxideco.Activities;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.handler.QueuedHandler;
import jp.co.jalnero.taxideco.model.MapState;

/**
 * Shows the locations that SpotController.showLocation sends as message 37 on the spot screen.
 */
public final class SpotMessageHandler extends QueuedHandler {

    private SpotActivity activity;

    public SpotMessageHandler() {
        // Until the first onResume attaches the activity, messages are held for its drain.
        queueing = true;
    }

    public final void setActivity(SpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void processMessage(Message message) {
        if (message.what == 37) {
            Bundle data = message.getData();
            MapState state = new MapState();
            // Bundle getters return false, 0.0 or null for a missing key, so an incomplete message
            // still builds a MapState instead of failing.
            state.enabled = data.getBoolean("markerInformation_enabled");
            state.showInfoWindowEnabled = data.getBoolean("markerInformation_isShowInfoWindowEnabled");
            state.title = data.getString("markerInformation_title");
            state.snippet = data.getString("markerInformation_snippet");
            state.position = new LatLng(data.getDouble("markerInformation_position_latitude"),
                    data.getDouble("markerInformation_position_longitude"));
            LatLng point = new LatLng(data.getDouble("point_latitude"), data.getDouble("point_longitude"));
            activity.mapController.showMap(data.getString("locationDescription"), point,
                    data.getFloat("zoom"), state);
        }
    }
}
