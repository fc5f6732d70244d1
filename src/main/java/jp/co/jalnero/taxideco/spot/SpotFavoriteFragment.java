/*
 * Lists the favorite spots saved for the current country code and reports the tapped one to the
 * hosting activity. onActivityCreated creates the list and adapter, then loadSpots fills both from
 * the favorites table. A click passes the matching GeocodeResult, or null, to the activity as a
 * SpotChangeListener.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.Activity;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.listener.SpotChangeListener;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

/**
 * スポットのお気に入り一覧を表示する
 */
public final class SpotFavoriteFragment extends ListFragment {

	private ArrayAdapter adapter;
	/**
	 * Holds one GeocodeResult per adapter row at the same index; both fields stay null until
	 * onActivityCreated.
	 */
	private List spots;

	public static SpotFavoriteFragment newInstance() {
		return new SpotFavoriteFragment();
	}

	/**
	 * Clears both lists and refills them on each call, so calling it again replaces rather than
	 * appends; adapter and spots must already exist.
	 */
	private void loadSpots() {
		LanguageSettings settings = new LanguageSettings(getActivity());
		String country = settings.getCountryCode();

		adapter.clear();
		spots.clear();

		// インスタンス作成
		Activity owner = this.getActivity();
		DatabaseManager databaseManager = new DatabaseManager(owner);
		databaseManager.open();

		// お気に入り地点
		FavoriteSpotDao favoriteDao = new FavoriteSpotDao(
				databaseManager.database);
		Cursor favorites = favoriteDao.findByPage(country);
		{
			// The cursor is positioned once and advanced after each row, so getCount passes visit
			// every row; an empty cursor skips the loop.
			favorites.moveToFirst();
			int size = favorites.getCount();
			for (int i = 0; i < size; ++i) {
				String name = favorites.getString(favorites
						.getColumnIndex("name"));
				// Coordinates are stored as strings and parsed here, so a value that is not a
				// number throws NumberFormatException.
				double latitude = Double
						.valueOf(favorites
								.getString(favorites
										.getColumnIndex("latitude")));
				double longitude = Double
						.valueOf(favorites
								.getString(favorites
										.getColumnIndex("longitude")));

				GeocodeResult place = new GeocodeResult();
				place.name = name;
				place.latitude = latitude;
				place.longitude = longitude;
				spots.add(place);
				adapter.add(name);

				favorites.moveToNext();
			}
		}
		favorites.close();

		// リソースの開放
		databaseManager.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Viewの生成
		View view = inflater
				.inflate(R.layout.fragment_spot_favorite, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity owner = this.getActivity();
		// Both lists must exist before loadSpots runs, since it clears and fills them.
		spots = new ArrayList();
		adapter = new ArrayAdapter<String>(owner, R.layout.list_item1);
		
		// リストのセット
		this.setListAdapter(adapter);

		loadSpots();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The hosting activity must implement SpotChangeListener or this cast fails. A position
		// past the end of spots sends null instead of throwing.
		SpotChangeListener listener = (SpotChangeListener) this
				.getActivity();
		if (spots == null || position >= spots.size()) {
			listener.onSpotChanged(null);
			return;
		}

		// The row position indexes spots directly because loadSpots adds to spots and the adapter
		// in the same order.
		GeocodeResult result = (GeocodeResult) spots.get(position);
		listener.onSpotChanged(result);
	}
}
