/*
 * The spot screen's text-button confirm, bound to the favourite editor activity.
 */
package jp.co.jalnero.taxideco.Activities;

final class FavoriteEditConfirmClickListener extends SpotMapConfirmClickListener {

    FavoriteEditConfirmClickListener(FavoriteEditSpotActivity activity) {
        super(activity);
    }
}
