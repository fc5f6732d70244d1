/*
 * A SimpleAdapter with a fixed row layout that holds an image button. Each getView call tags that
 * button with its row position and attaches an ItemButtonClickListener, so a button tap reaches
 * the list's item click handler.
 */
package jp.co.jalnero.taxideco.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;

import jp.co.jalnero.taxideco.R;

public final class ListImageButtonAdapter extends SimpleAdapter {
    private int buttonId = R.id.list_image_button_item2_button;

    public ListImageButtonAdapter(Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.list_image_button_item2, from, to);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        ImageButton b = (ImageButton) v.findViewById(buttonId);
        // Recycled rows are reused for new positions, so the tag and the listener are replaced on
        // every call.
        b.setTag(Integer.valueOf(position));

        ListView list;
        // If parent is not a ListView, the ClassCastException is caught here and the listener gets
        // a null list.
        try {
            list = (ListView) parent;
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }


        b.setOnClickListener(new ItemButtonClickListener(this, list, position, parent));

        return v;
    }
}
