/*
 * Turns an info-window click into a spot selection: values read from the clicked marker fill a new
 * GeocodeResult, which goes to the fragment's activity as a RouteSelectionListener.
 */
package jp.co.jalnero.taxideco.spot;

import com.google.android.gms.maps.model.Marker;

import jp.co.jalnero.taxideco.listener.RouteSelectionListener;
import jp.co.jalnero.taxideco.model.GeocodeResult;

final class InfoWindowClickListener implements com.google.android.gms.maps.g {

	final SpotMapFragment fragment;

	InfoWindowClickListener(SpotMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(Marker marker) {
		// マーカーを選択したらイベントとして保持させる
		RouteSelectionListener listener = (RouteSelectionListener) fragment
				.getActivity();
		// A detached fragment has no activity, so nothing is sent.
		if (listener == null) {
			return;
		}

		// インスタンスの生成
		GeocodeResult result = new GeocodeResult();

		// 値の適用
		result.name = marker.c();
		result.latitude = marker.b().latitude;
		result.longitude = marker.b().longitude;

		listener.onSpotSelected(result);
	}
}
