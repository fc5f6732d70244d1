/*
 * Asks before deleting the whole search history. Each click builds and shows a new confirmation
 * dialog whose title, message and button labels come from the activity's string resources. The
 * positive button runs DeleteConfirmListener, which calls deleteAllHistory on the same activity.
 * The negative button runs DeleteCancelListener, which does nothing.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import jp.co.jalnero.taxideco.R;

final class SearchHistoryDeleteClickListener implements View.OnClickListener {

    final SearchHistoryActivity activity;

    SearchHistoryDeleteClickListener(SearchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both listeners get this object and reach the activity through its activity field.
        DialogInterface.OnClickListener positiveListener = new DeleteConfirmListener(this);
        DialogInterface.OnClickListener negativeListener = new DeleteCancelListener(this);
        new AlertDialog.Builder(activity)
                .setTitle(activity
                .getString(R.string.activity_search_history_dialog_delete_title))
                .setMessage(
                activity.getString(
                        R.string.activity_search_history_dialog_delete_message))
                .setPositiveButton(
                        activity.getString(R.string.app_common_positive),
                        positiveListener).setNegativeButton(
                        activity.getString(R.string.app_common_negative),
                        negativeListener
                ).show();
    }
}
