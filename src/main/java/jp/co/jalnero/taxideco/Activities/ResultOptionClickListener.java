/*
 * The dialog's state lives in checked, which onClick(View) rebuilds from activity.condition on
 * every opening, so the calls run in order: open, toggles, then OK. Only the positive button
 * copies checked back into the condition and reloads; the negative button has no handler, so a
 * dismissed dialog changes nothing and the next opening starts from the condition again.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import jp.co.jalnero.taxideco.R;

/**
 * Option button: switches avoid highways and avoid tolls, then reloads the page.
 */
final class ResultOptionClickListener implements View.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {

    final ResultActivity activity;
    private boolean[] checked;

    ResultOptionClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        checked = new boolean[] {activity.condition.avoidHighways, activity.condition.avoidTolls};
        String[] items = {
                activity.getString(R.string.activity_result_option_avoid_highways),
                activity.getString(R.string.activity_result_option_avoid_tolls)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.activity_result_option_title)
                .setMultiChoiceItems(items, checked, this)
                .setPositiveButton(R.string.app_common_positive, this)
                .setNegativeButton(R.string.app_common_negative, null)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Index 0 is highways and 1 is tolls. Example: condition {highways true, tolls false}
        // gives {true, false}; ticking tolls calls this with which 1, making {true, true}.
        checked[which] = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.condition.avoidHighways = checked[0];
        activity.condition.avoidTolls = checked[1];
        activity.loadResultPage();
    }
}
