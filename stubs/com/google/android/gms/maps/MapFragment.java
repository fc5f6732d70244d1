// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A platform fragment that shows a map. The stand-in draws no tiles: its view is a plain
 * light-green area. Its map (a()) exists from construction and keeps the camera, the markers,
 * the info window shown and the listeners.
 */
public class MapFragment extends Fragment {

    private static final int PLACEHOLDER_COLOR = 0xFFC8E6C9; // light green

    private final GoogleMap map = new GoogleMap();

    /** The map of this fragment; never null. */
    public GoogleMap a() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(PLACEHOLDER_COLOR);
        return view;
    }
}
