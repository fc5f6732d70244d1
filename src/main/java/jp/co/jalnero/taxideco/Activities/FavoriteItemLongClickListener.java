/*
 * Sets activity.selectedIndex, the same field FavoriteItemClickListener moves in selection mode,
 * then switches the activity into that mode; returning true consumes the press, so no item click
 * follows.
 */
package jp.co.jalnero.taxideco.Activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press selects the row and enters selection mode.
 */
final class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FavoriteActivity activity;

    FavoriteItemLongClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.showSelectionMode();
        return true;
    }
}
