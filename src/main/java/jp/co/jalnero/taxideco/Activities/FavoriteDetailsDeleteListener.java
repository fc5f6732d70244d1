/*
 * Dialog button handler that deletes the favourite shown by FavoriteDetailsActivity, leaving all
 * the work to its deleteFavorite; the cancel counterpart keeps it.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

final class FavoriteDetailsDeleteListener implements DialogInterface.OnClickListener {

    final FavoriteDetailsActivity activity;

    FavoriteDetailsDeleteListener(FavoriteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteFavorite();
    }
}
