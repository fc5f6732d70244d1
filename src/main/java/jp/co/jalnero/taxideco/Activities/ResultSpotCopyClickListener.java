/*
 * Dialog button handler that hands its spot type, 1 or 2 as ResultLongClickFirstListener uses
 * them, to ResultActivity.copySpotToClipboard, which does the copying.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.DialogInterface;

final class ResultSpotCopyClickListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;
    final int spotType;

    ResultSpotCopyClickListener(ResultActivity activity, int spotType) {
        this.activity = activity;
        this.spotType = spotType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.copySpotToClipboard(spotType);
    }
}
