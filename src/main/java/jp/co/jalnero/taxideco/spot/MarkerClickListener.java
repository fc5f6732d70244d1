package jp.co.jalnero.taxideco.spot;

import com.google.android.gms.maps.model.Marker;

import jp.co.jalnero.taxideco.locale.RegexUtil;

final class MarkerClickListener implements com.google.android.gms.maps.i {

	final SpotMapFragment fragment;

	MarkerClickListener(SpotMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean a(Marker marker) {
		// The marker call below runs only while searching with a non-blank query and address. Both
		// paths return false.
		if (fragment.markerInfo == null
				|| !fragment.markerInfo.searching
				|| RegexUtil.isBlank(fragment.markerInfo.query)
				|| RegexUtil.isBlank(fragment.markerInfo.address)) {
			return false;
		}

		// 情報ウィンドウの表示
		marker.d();

		// イベントを親クラスへ通知させる
		return false;
	}
}
