/*
 * Routes a tap on a favourites row by the activity's mode and the row's data. Selection mode only
 * moves activity.selectedIndex, the field the long-press listener also sets. Normal mode reads the
 * row map's Name: a blank one opens FavoriteInputDialog for that position, with the activity as
 * its callback, and any other opens the slot's details through the favourite navigator.
 */
package jp.co.jalnero.taxideco.Activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import jp.co.jalnero.taxideco.dialog.FavoriteInputDialog;
import jp.co.jalnero.taxideco.locale.RegexUtil;

/**
 * An empty slot asks for a name, a filled slot opens its details; in selection mode a tap selects
 * the row.
 */
final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No dialog or screen opens here, so tapping another row in selection mode just moves the
        // selection.
        if (!activity.normalMode) {
            activity.selectedIndex = position;
            return;
        }
        Map row = (Map) activity.favorites.get(position);
        if (RegexUtil.isBlank((String) row.get("Name"))) {
            FavoriteInputDialog dialog = FavoriteInputDialog.newInstance(position);
            dialog.callback = activity;
            dialog.show(activity.getFragmentManager(), "FAVORITE_INPUT_DIALOG");
        } else {
            activity.favoriteNavigator.openFavoriteDetails(position);
        }
    }
}
