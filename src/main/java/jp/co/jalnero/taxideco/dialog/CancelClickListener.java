/*
 * Negative-button handler for the favorite name dialog; it dismisses the dialog without calling
 * its callback.
 */
package jp.co.jalnero.taxideco.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final FavoriteInputDialog dialog;

    CancelClickListener(FavoriteInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
