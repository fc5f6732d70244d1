/*
 * Its empty onClick keeps ResultActivity untouched; the AlertDialog's own dismissal after a button
 * click is the only effect.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

/**
 * Nothing beyond the dialog closing itself.
 */
final class ResultSpotCancelClickListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;

    ResultSpotCancelClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
