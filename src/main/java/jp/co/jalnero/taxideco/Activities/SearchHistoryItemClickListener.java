/*
 * Deletes one search-history entry when its row is tapped. The entry's timestamp goes to the
 * activity's deleteHistory, the row is dropped from both in-memory lists, and the adapter is told
 * the data changed.
 */
package jp.co.jalnero.taxideco.Activities;

import android.view.View;
import android.widget.AdapterView;

import jp.co.jalnero.taxideco.adapter.ListImageButtonAdapter;
import jp.co.jalnero.taxideco.model.HistoryEntry;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchHistoryActivity activity;
    final ListImageButtonAdapter adapter;

    SearchHistoryItemClickListener(SearchHistoryActivity activity, ListImageButtonAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (activity.historyRows != null) {
            if (activity.historyItems != null) {
                // historyItems and historyRows share indexes, so both removals happen together:
                // for position 2, element 2 leaves each list. A null item leaves everything
                // untouched.
                Object item = activity.historyItems.get(position);
                if (item != null) {
                    HistoryEntry historyEntry = (HistoryEntry) item;
                    activity.deleteHistory(historyEntry.timestamp);
                    activity.historyItems.remove(position);
                    activity.historyRows.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
