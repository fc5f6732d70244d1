/*
 * ArrayAdapter that shows each CountryItem as a row with its flag image and name, reusing recycled
 * row views.
 */
package jp.co.jalnero.taxideco.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.CountryItem;

public final class CountryAdapter extends ArrayAdapter<CountryItem> {

    private LayoutInflater inflater;

    public CountryAdapter(Context context, List<CountryItem> objects) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default view.
        super(context, 0, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryItem item = this.getItem(position);
        View view = convertView;
        // A recycled convertView already has the country row layout, so only the flag and name
        // need rebinding.
        if (null == view) {
            view = this.inflater.inflate(R.layout.list_view_item_country, null);
        }
        ((ImageView) view.findViewById(R.id.list_view_item_country_flag)).setImageDrawable(item.flag);
        ((TextView) view.findViewById(R.id.list_view_item_country_name)).setText(item.name);
        return view;
    }
}
