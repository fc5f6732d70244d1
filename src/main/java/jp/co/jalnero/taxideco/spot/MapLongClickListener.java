/*
 * Hands each position this listener receives to SpotMapFragment.reverseGeocode, which places a
 * marker there and starts an address lookup.
 */
package jp.co.jalnero.taxideco.spot;

import com.google.android.gms.maps.model.LatLng;

final class MapLongClickListener implements com.google.android.gms.maps.h {

	final SpotMapFragment fragment;

	MapLongClickListener(SpotMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(LatLng position) {
		fragment.reverseGeocode(position);
	}
}
