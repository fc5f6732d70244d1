/*
 * Passes the stored spot type to ResultActivity.showSpotDialog and returns its result as the
 * long-click outcome; the one-argument constructor uses 1, ResultLongClickSecondListener passes 2.
 */
package jp.co.jalnero.taxideco.Activities;

import android.view.View;

/**
 * A long press on the start shows its spot dialog.
 */
class ResultLongClickFirstListener implements View.OnLongClickListener {

    final ResultActivity activity;
    final int spotType;

    ResultLongClickFirstListener(ResultActivity activity) {
        this(activity, 1);
    }

    ResultLongClickFirstListener(ResultActivity activity, int spotType) {
        this.activity = activity;
        this.spotType = spotType;
    }

    @Override
    public final boolean onLongClick(View view) {
        return activity.showSpotDialog(spotType);
    }
}
