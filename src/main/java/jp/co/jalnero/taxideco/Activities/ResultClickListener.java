package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

/**
 * Dialog click handler that hands its spot type (1: start, otherwise goal) to ResultActivity,
 * whichever dialog button was pressed.
 */
final class ResultClickListener implements DialogInterface.OnClickListener {
    final ResultActivity activity;
    final int spotType;

    ResultClickListener(ResultActivity activity, int spotType) {
        this.activity = activity;
        this.spotType = spotType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.changeSpot(spotType);
    }
}
