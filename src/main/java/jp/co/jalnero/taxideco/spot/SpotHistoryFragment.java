/*
 * Lists the stored search-history strings for the current country code and reports the tapped one
 * to the hosting activity. onActivityCreated creates the list and adapter, then loadHistory fills
 * both from the history table. A click passes the string, or null, to the activity as a
 * CountryCallback.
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
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.listener.CountryCallback;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

/**
 * スポットの検索履歴を表示する。
 */
public final class SpotHistoryFragment extends ListFragment {

	private ArrayAdapter adapter;
	private List names;

	public static SpotHistoryFragment newInstance() {
		return new SpotHistoryFragment();
	}

	/**
	 * Clears names and the adapter before each load, so repeated calls replace the list; both must
	 * be created first.
	 */
	private void loadHistory() {
		LanguageSettings settings = new LanguageSettings(getActivity());
		String country = settings.getCountryCode();

		adapter.clear();
		names.clear();
		
		// インスタンス作成
		Activity owner = this.getActivity();
		DatabaseManager databaseManager = new DatabaseManager(owner);
		databaseManager.open();

		// 履歴
		SearchHistoryDao historyDao = new SearchHistoryDao(
				databaseManager.database);
		Cursor history = historyDao.queryHistory(country,
				0,
				SearchHistoryDao.maxHistoryCount);
		{
			history.moveToFirst();
			int size = history.getCount();
			for (int i = 0; i < size; ++i) {
				String value = history.getString(history
						.getColumnIndex("value"));
				// names and the adapter receive each value in the same order, so a list position
				// indexes names directly.
				names.add(value);
				adapter.add(value);

				history.moveToNext();
			}
		}
		history.close();

		// リソースの開放
		databaseManager.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Viewの生成
		View view = inflater.inflate(R.layout.fragment_spot_history,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity owner = this.getActivity();
		names = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(owner, R.layout.list_item1);
		
		// リストのセット
		this.setListAdapter(adapter);

		loadHistory();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		CountryCallback listener = (CountryCallback) this.getActivity();
		// The hosting activity must implement CountryCallback or the cast fails; a position past
		// the end of names, or names still null, sends null.
		if (names == null || position >= names.size()) {
			listener.onHistorySelected(null);
			return;
		}
		
		String name = (String) names.get(position);
		listener.onHistorySelected(name);
	}
}
