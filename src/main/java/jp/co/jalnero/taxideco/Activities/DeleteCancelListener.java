/*
 * Listener for the negative button of the delete-all-history confirmation built in
 * SearchHistoryDeleteClickListener. Its click does nothing, so the dialog closes and the history
 * stays.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final SearchHistoryDeleteClickListener deleteClickListener;

    DeleteCancelListener(SearchHistoryDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
