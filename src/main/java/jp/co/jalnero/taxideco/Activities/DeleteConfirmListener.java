package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SearchHistoryDeleteClickListener deleteClickListener;

    DeleteConfirmListener(SearchHistoryDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // This is reached only from the positive button. It deletes the whole history of the activity that
        // opened the dialog.
        deleteClickListener.activity.deleteAllHistory();
    }
}
