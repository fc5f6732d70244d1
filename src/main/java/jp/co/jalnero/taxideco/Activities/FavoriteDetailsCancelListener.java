package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

/**
 * Nothing beyond the dialog closing itself: the favourite stays.
 */
final class FavoriteDetailsCancelListener implements DialogInterface.OnClickListener {

    final FavoriteDetailsActivity activity;

    FavoriteDetailsCancelListener(FavoriteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
