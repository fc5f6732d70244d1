/*
 * Hands the closing search to the editor's map controller to deal with a shown list; returning
 * false lets the SearchView also run its default close.
 */
package jp.co.jalnero.taxideco.Activities;

import android.support.v7.widget.SearchView;

/**
 * Closing the search pops an address or history list.
 */
final class FavoriteEditSearchCloseListener implements SearchView.OnCloseListener {

    final FavoriteEditSpotActivity activity;

    FavoriteEditSearchCloseListener(FavoriteEditSpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        activity.mapController.findAddressOrHistoryFragment();
        return false;
    }
}
