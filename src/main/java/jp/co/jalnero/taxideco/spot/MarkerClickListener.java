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
		// The info window opens only for an enabled marker with a non-blank title and snippet. Both
		// paths return false.
		if (fragment.markerInfo == null
				|| !fragment.markerInfo.enabled
				|| RegexUtil.isBlank(fragment.markerInfo.title)
				|| RegexUtil.isBlank(fragment.markerInfo.snippet)) {
			return false;
		}

		// 情報ウィンドウの表示
		marker.d();

		// イベントを親クラスへ通知させる
		return false;
	}
}
