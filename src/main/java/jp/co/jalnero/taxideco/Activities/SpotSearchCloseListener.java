package jp.co.jalnero.taxideco.Activities;

import android.support.v7.widget.SearchView;

/**
 * Closing the search restores the drawer indicator, which pops an address or history list.
 */
final class SpotSearchCloseListener implements SearchView.OnCloseListener {

    final SpotActivity activity;

    SpotSearchCloseListener(SpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        activity.setDrawerToggleEnabled(true);
        return false;
    }
}
