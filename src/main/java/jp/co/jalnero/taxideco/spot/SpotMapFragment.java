/*
 * Shows a map with a single spot marker and looks up addresses for points the user picks.
 * MapLongClickListener or onCameraMoved calls reverseGeocode, which adds a temporary marker and
 * starts a ReverseGeocodeTask given this fragment as its SpotListener; onSpotPicked takes the
 * answer, rewrites markerInfo and defaultPosition and calls refreshMarkers. refreshMarkers
 * rebuilds spotMarker from markerInfo and reports to the activity as a RouteSelectionListener.
 * defaultZoom, defaultPosition, currentLocationDescription and markerInfo are written to the
 * Bundle in onSaveInstanceState and read back in onActivityCreated, where the three listeners are
 * registered once.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.internal.ba;
import com.google.android.gms.maps.internal.bm;
import com.google.android.gms.maps.internal.bs;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.p;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.RouteSelectionListener;
import jp.co.jalnero.taxideco.listener.SpotListener;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.MapState;
import jp.co.jalnero.taxideco.task.ReverseGeocodeTask;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.RegexUtil;

/**
 * 地図上でスポットを表示・選択するフラグメント。
 */
public final class SpotMapFragment extends MapFragment implements
		SpotListener {

	/**
	 * デフォルトのズーム値
	 */
	public float defaultZoom;

	/**
	 * デフォルトの位置
	 */
	public LatLng defaultPosition;

	/**
	 * マーカー
	 */
	public Marker spotMarker = null;

	/**
	 * 検索中マーカー
	 */
	private Marker tempMarker = null;

	/**
	 * 初期化されたかどうか
	 */
	private boolean initialized = false;

	/**
	 * マーカー情報
	 */
	public MapState markerInfo = null;

	/**
	 * Becomes the marker snippet after each successful pick and is passed to the activity on every
	 * refresh; it is saved and restored with the instance state.
	 */
	public String currentLocationDescription;

	/**
	 * The three listeners are created with the fragment and registered on the map once in
	 * onActivityCreated; each calls back into or reads this fragment.
	 */
	private com.google.android.gms.maps.h longClickListener = new MapLongClickListener(
			this);

	private com.google.android.gms.maps.i markerClickListener = new MarkerClickListener(
			this);

	private com.google.android.gms.maps.g infoWindowClickListener = new InfoWindowClickListener(
			this);

	/**
	 * インスタンス化する
	 */
	public static SpotMapFragment newInstance(String location,
			LatLng position, float zoom, MapState info) {
		// Only fields are set here; nothing touches the map until onActivityCreated calls
		// refreshMarkers, and a saved Bundle overwrites these values on recreation.
		SpotMapFragment fragment = new SpotMapFragment();
		fragment.defaultPosition = position;
		fragment.defaultZoom = zoom;
		fragment.markerInfo = info;
		fragment.currentLocationDescription = location;
		return fragment;
	}

	/**
	 * 逆ジオコーディングする
	 */
	void reverseGeocode(LatLng position) {
		// The spot marker is discarded first so only the temporary marker shows while the lookup
		// runs.
		removeSpotMarker();

		GoogleMap map = a();
		MarkerOptions myMarker = new MarkerOptions();
		myMarker.position(position);
		// Kept so onSpotPicked can handle it and null the field when the answer arrives.
		tempMarker = map.addMarker(myMarker);

		Activity owner = getActivity();
		LanguageSettings settings = new LanguageSettings(owner);
		String language = settings.getLanguageTag();

		ReverseGeocodeTask task = new ReverseGeocodeTask(owner, this, language);
		String latitude = String.valueOf(position.latitude);
		String longitude = String.valueOf(position.longitude);
		// Coordinates are passed as decimal strings, latitude first, together with the language
		// tag from LanguageSettings.
		task.execute(new String[] { latitude, longitude });
	}

	/**
	 * スポットの位置を地図にピックされた場合に呼ばれる。
	 */
	@Override
	public void onSpotPicked(GeocodeResult spot) {
		if (tempMarker != null) {
			tempMarker.a();
			tempMarker = null;
		}

		// A null spot means the lookup gave no result: a toast is shown and markerInfo,
		// defaultPosition and spotMarker stay as they were.
		if (spot == null) {
			String message = getResources().getString(
					R.string.error_map_reverse_geocoding_failure);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			return;
		}

		String tempName = spot.name;
		// A blank name is replaced by the map_spot_name_unknown resource before it becomes the
		// marker title.
		if (RegexUtil.isBlank(tempName)) {
			tempName = getResources()
					.getString(R.string.map_spot_name_unknown);
		}
		// Camera target and marker position get the same new LatLng, so the next refreshMarkers
		// builds its camera update on the picked spot.
		defaultPosition = new LatLng(spot.latitude, spot.longitude);

		// NOTE: デフォルトのマーカー状態を更新する
		if (markerInfo == null) {
			markerInfo = new MapState();
		}
		markerInfo.enabled = true;
		markerInfo.title = tempName;
		markerInfo.position = defaultPosition;
		markerInfo.showInfoWindowEnabled = true;
		markerInfo.snippet = currentLocationDescription;
		refreshMarkers();
	}

	/**
	 * マーカーを再描画する
	 */
	public void refreshMarkers() {
		// Each refresh first discards spotMarker, so at most one spot marker exists after the
		// call.
		if (spotMarker != null) {
			removeSpotMarker();
		}

		// インスタンスの取得
		GoogleMap map = a();
		// With no map yet the method returns early and the activity is not notified either.
		if (map == null) {
			return;
		}

		// The camera update always comes from defaultPosition and defaultZoom, as set by
		// newInstance, onSpotPicked or the restored Bundle.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
				defaultPosition, defaultZoom);
		map.a(update);

		// NOTE: マーカーの描画状態を確認する
		if (markerInfo != null && markerInfo.enabled) {
			String name = markerInfo.title;
			String address = markerInfo.snippet;
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.title(name);
			markerOptions.snippet(address);
			markerOptions.position(markerInfo.position);
			// Drawn only when markerInfo exists and is enabled; title, snippet and position all
			// come from markerInfo.
			spotMarker = map.addMarker(markerOptions);
			if (markerInfo.showInfoWindowEnabled) {
				spotMarker.d();
			}
		}

		// 選択された地点をアクティビティへ通知する
		RouteSelectionListener listener = (RouteSelectionListener) this
				.getActivity();
		// A detached fragment has no activity. Any attached activity must implement
		// RouteSelectionListener.
		if (listener != null) {
			// markerInfo may still be null here if no spot was ever set; the listener receives it
			// as is.
			listener.onPlaceSelected(currentLocationDescription, markerInfo);
		}
	}

	/**
	 * 地図の中心地点を逆ジオコーディングする。
	 */
	public void onCameraMoved() {
		// A missing camera position or target shows the camera-position error toast and stops
		// before any lookup.
		String message = getResources().getString(
				R.string.error_map_camera_position_failure);
		GoogleMap map = a();
		CameraPosition position = map.a();
		if (position == null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			return;
		}

		LatLng center = position.target;
		if (center == null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			return;
		}

		double latitude = center.latitude;
		double longitude = center.longitude;
		center = new LatLng(latitude, longitude);

		// NOTE: マーカーとほぼ同じ位置の場合は何もしない。
		if (spotMarker != null) {
			LatLng markerPosition = spotMarker.b();
			if (markerPosition.latitude == latitude
					&& markerPosition.longitude == longitude) {
				return;
			}
			// Centres within 0.00001 degrees of the spot marker on both axes count as unchanged:
			// with the marker at latitude 35.000000, a centre at 35.000006 differs by 0.000006 and
			// is skipped, while 35.00002 starts a new lookup. Without a spot marker every call
			// looks up.
			if (Math.abs(markerPosition.latitude - latitude) < 0.00001
					&& Math.abs(markerPosition.longitude - longitude) < 0.00001) {
				return;
			}
		}

		// 中心地点の座標から住所を推定する。
		reverseGeocode(center);
	}

	/**
	 * 地点マーカーを取り除く
	 */
	public void removeSpotMarker() {
		// Does nothing when spotMarker is null; afterwards the field is null, so a second call is
		// a no-op.
		if (spotMarker != null) {
			Marker marker = spotMarker;
			try {
				marker.a.h();
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.e(e);
			}
			spotMarker.a();
			spotMarker = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Viewの生成
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ライフサイクルから復元できるように、保存した状態を復元する
		if (savedInstanceState != null) {
			// Bundle values replace whatever newInstance set, under the keys onSaveInstanceState
			// writes; the coordinates are always present because saving writes a fixed fallback
			// pair for a null position.
			defaultZoom = savedInstanceState.getFloat("mDefaultZoom");

			currentLocationDescription = savedInstanceState
					.getString("mCurrentLocationDescription");

			defaultPosition = new LatLng(
					savedInstanceState.getDouble("mDefaultPosition_latitude"),
					savedInstanceState.getDouble("mDefaultPosition_longitude"));

			// markerInfo is rebuilt field by field from the Bundle, created first if newInstance
			// gave none.
			if (markerInfo == null) {
				markerInfo = new MapState();
			}
			markerInfo.enabled = savedInstanceState
					.getBoolean("mDefaultMarkerInformation_enabled");
			markerInfo.title = savedInstanceState
					.getString("mDefaultMarkerInformation_title");
			markerInfo.snippet = savedInstanceState
					.getString("mDefaultMarkerInformation_snippet");
			markerInfo.position = new LatLng(
					savedInstanceState
							.getDouble("mDefaultMarkerInformation_position_latitude"),
					savedInstanceState
							.getDouble("mDefaultMarkerInformation_position_longitude"));
			markerInfo.showInfoWindowEnabled = savedInstanceState
					.getBoolean("mDefaultMarkerInformation_isShowInfoWindowEnabled");
		}

		// マーカーを再描画する
		refreshMarkers();

		// 初期化されていない場合のみ、マップの表示状態を更新する。
		if (!initialized) {
			// initialized keeps map setup and listener registration to one pass per fragment
			// instance, even if onActivityCreated runs again.
			GoogleMap map = a();
			map.c();
			p control = map.d();
			control.a();
			control.b();
			control.c();

			// 地図のイベントリスナを登録する
			try {
				// Each listener is registered in its own try block, and a RemoteException is
				// wrapped and rethrown rather than swallowed.
				if (longClickListener == null) {
					map.a.a((bm) null);
				} else {
					map.a.a(new com.google.android.gms.maps.f(map,
							longClickListener));
				}
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.e(e);
			}
			try {
				if (markerClickListener == null) {
					map.a.a((bs) null);
				} else {
					map.a.a(new com.google.android.gms.maps.d(map,
							markerClickListener));
				}
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.e(e);
			}
			try {
				if (infoWindowClickListener == null) {
					map.a.a((ba) null);
				} else {
					map.a.a(new com.google.android.gms.maps.e(map,
							infoWindowClickListener));
				}
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.e(e);
			}
			// Set only after all three registrations succeed, so if one throws, the whole block
			// runs again on the next onActivityCreated.
			initialized = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// インスタンスの取得
		GoogleMap map = a();

		// カメラ位置の取得
		CameraPosition camera = map.a();

		// ズーム値、緯度経度をアプリケーションの状態に適用
		if (camera != null) {
			// The camera zoom and target are stored on the application, which must be an
			// AppEnvironment; with no camera position nothing is stored.
			AppEnvironment environment = (AppEnvironment) getActivity()
					.getApplication();
			environment.defaultZoom = camera.zoom;
			environment.defaultLatitude = camera.target.latitude;
			environment.defaultLongitude = camera.target.longitude;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putFloat("mDefaultZoom", defaultZoom);
		outState.putString("mCurrentLocationDescription",
				currentLocationDescription);

		// A null defaultPosition is saved as the fixed fallback coordinates, so restoring never
		// yields a null position.
		if (defaultPosition != null) {
			outState.putDouble("mDefaultPosition_latitude",
					defaultPosition.latitude);
			outState.putDouble("mDefaultPosition_longitude",
					defaultPosition.longitude);
		} else {
			// 既定の位置
			outState.putDouble("mDefaultPosition_latitude", 35.689586);
			outState.putDouble("mDefaultPosition_longitude", 139.692122);
		}

		// Saving creates markerInfo when it is null, so every marker key is always written.
		if (markerInfo == null) {

			markerInfo = new MapState();
		}

		outState.putBoolean("mDefaultMarkerInformation_enabled",
				markerInfo.enabled);
		outState.putString("mDefaultMarkerInformation_title", markerInfo.title);
		outState.putString("mDefaultMarkerInformation_snippet",
				markerInfo.snippet);
		// Same fallback as for defaultPosition when the marker has no position.
		if (markerInfo.position != null) {
			outState.putDouble("mDefaultMarkerInformation_position_latitude",
					markerInfo.position.latitude);
			outState.putDouble("mDefaultMarkerInformation_position_longitude",
					markerInfo.position.longitude);
		} else {
			// 既定の位置
			outState.putDouble("mDefaultMarkerInformation_position_latitude",
					35.689586);
			outState.putDouble("mDefaultMarkerInformation_position_longitude",
					139.692122);
		}
		outState.putBoolean(
				"mDefaultMarkerInformation_isShowInfoWindowEnabled",
				markerInfo.showInfoWindowEnabled);
	}
}
