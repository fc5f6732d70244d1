/*
 * Geocodes a query and lists the names of the matching addresses. Tapping a row reports that
 * address to the activity. onActivityCreated restores the query, installs an empty adapter and
 * starts GeocodeTask with this fragment as the listener. onResults fills the adapter and the
 * results list together and saves one history record for each non-empty search. The activity must
 * implement SpotChangeListener.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.PointType;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.HistoryEntry;
import jp.co.jalnero.taxideco.task.GeocodeTask;
import jp.co.jalnero.taxideco.listener.ListResultListener;
import jp.co.jalnero.taxideco.listener.SpotChangeListener;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

public final class SpotAddressListFragment extends ListFragment implements ListResultListener {

    /**
     * Set by newInstance and carried across recreation through the saved-state key "mQuery", since
     * it is not in the arguments.
     */
    public String query;

    private ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter, so row i on screen is element i here. onListItemClick relies
     * on this to recover the coordinates.
     */
    private List<GeocodeResult> results = new ArrayList<>();

    public static SpotAddressListFragment newInstance(String query) {
        SpotAddressListFragment f = new SpotAddressListFragment();

        f.query = query;

        return f;
    }

    @Override
    public void onResults(List results) {
        // null signals a failed geocode. The error toast is shown and the current list is left as
        // it is.
        if (results == null) {
            String message = this.getResources().getString(R.string.error_address_search_failure);
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
            return;
        }

        this.results.clear();

        if (results.size() > 0) {
            // Unchecked cast; an element that is not a GeocodeResult throws a ClassCastException
            // inside the loop.
            List<GeocodeResult> addresses = (List<GeocodeResult>)results;
            for (GeocodeResult address : addresses) {
                this.adapter.add(address.name);

                this.results.add(address);
            }

            // ----- ジオコードDB保存
            // 検索言語モード
            LanguageSettings languageSettings = new LanguageSettings(this.getActivity());
            String countryCode = languageSettings.getCountryCode();

            // 保存
            Activity owner = this.getActivity();
            // One history row is written per search that returned results. For example, the query
            // "Tokyo Station" with 3 results stores that text as value, 3 as resultCount, type
            // UNKNOWN, and the current country code.
            DatabaseManager databaseManager = new DatabaseManager(owner);
            databaseManager.open();

            SearchHistoryDao dao = new SearchHistoryDao(databaseManager.database);

            // ----- 履歴エントリーの準備
            HistoryEntry historyEntry = new HistoryEntry();

            // ----- 利用状況
            historyEntry.timestamp = System.currentTimeMillis();

            // ----- 基本情報
            // モデル名
            historyEntry.modelName = android.os.Build.MODEL;
            historyEntry.type = PointType.UNKNOWN.name();
            historyEntry.value = this.query;

            historyEntry.resultCount = results.size();
            // 地域
            historyEntry.country = countryCode;

            // DB保存
            dao.save(historyEntry);

            // ----- クローズ
            databaseManager.close();
        } else {
            // Zero results only show the not-found toast; nothing is saved to the database.
            String message = this.getResources().getString(R.string.fragment_spot_address_not_found);
            Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (savedInstanceState != null) {
            query = savedInstanceState.getString("mQuery");
        }

        Activity owner = this.getActivity();
        this.adapter = new ArrayAdapter<>(owner, R.layout.list_item1);
        this.setListAdapter(adapter);

        adapter.clear();

        /**
         * 指定された住所をジオコード処理する
         */
        GeocodeTask geocodeAddress = new GeocodeTask(this.getActivity(), this);
        // A new geocode starts every time onActivityCreated runs, including after recreation, and
        // the results come back through onResults.
        geocodeAddress.execute(query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_spot_address, container, false);

        return ret;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        super.onListItemClick(listView, view, position, id);

        SpotChangeListener listener = (SpotChangeListener)this.getActivity();

        // Passes a copy that holds only the name and coordinates. A position outside the results
        // reports null to the listener instead.
        if (results != null && position < results.size()) {
            GeocodeResult address = results.get(position);

            GeocodeResult selectedAddress = new GeocodeResult();
            selectedAddress.name = address.name;
            selectedAddress.longitude = address.longitude;
            selectedAddress.latitude = address.latitude;

            // リスナーに通知
            listener.onSpotChanged(selectedAddress);
        }
        else {
            listener.onSpotChanged(null);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);

        outState.putString("mQuery", query);
    }
}
