/*
 * Positive-button handler: it passes the spot index and the entered name, trimmed of surrounding
 * whitespace, to the dialog's callback and then dismisses the dialog; "  Home " arrives as "Home".
 */
package jp.co.jalnero.taxideco.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final FavoriteInputDialog dialog;
    final int position;

    PositiveClickListener(FavoriteInputDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String input = dialog.editText.getText().toString();

        this.dialog.callback.onNameEntered(position, input.trim());
        this.dialog.dismiss();
    }
}
