/*
 * Makes a tap on a row's embedded button behave like a tap on the row. onClick forwards it to the
 * ListView's own item click listener with the row's position and adapter id.
 */
package jp.co.jalnero.taxideco.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemButtonClickListener implements View.OnClickListener {
    final ListImageButtonAdapter adapter;
    final ListView listView;
    final int position;
    final ViewGroup parent;

    ItemButtonClickListener(ListImageButtonAdapter adapter, ListView listView, int position, ViewGroup parent) {
        this.adapter = adapter;
        this.listView = listView;
        this.position = position;
        this.parent = parent;
    }

    @Override
    public final void onClick(View boundView) {
        AdapterView.OnItemClickListener l = listView.getOnItemClickListener();
        long id = adapter.getItemId(position);

        // The ListView must already have an item click listener, and parent must be an
        // AdapterView, or this call throws.
        l.onItemClick((AdapterView) parent, boundView, position, id);
    }
}
