/*
 * The spot screen's pin button, bound to the favourite editor.
 */
package jp.co.jalnero.taxideco.Activities;

final class FavoriteEditMapClickListener extends SpotMapRefreshClickListener {

    FavoriteEditMapClickListener(FavoriteEditSpotActivity activity) {
        super(activity);
    }
}
