package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

/**
 * Dialog click handler that hands its stored list position to ResultActivity, whichever dialog
 * button was pressed.
 */
final class ResultClickListener implements DialogInterface.OnClickListener {
    final ResultActivity activity;
    final int position;

    ResultClickListener(ResultActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.changeSpot(position);
    }
}
