package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

final class ResultDialogClickListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;

    ResultDialogClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any dialog button opens the spot screen, because the button index is ignored.
        activity.navigator.openSpot();
    }
}
