/*
 * Opens a time picker preset from activity.condition.hour and minute; only a confirmed pick
 * reaches onTimeSet, which stores both fields and reloads the result page.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

/**
 * Start-time button: a time picker at the condition's time; the time picked reloads the page.
 */
final class ResultTimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    final ResultActivity activity;

    ResultTimeClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The final true makes the picker 24-hour, so the hour set back into condition.hour stays
        // in 0 to 23.
        new TimePickerDialog(activity, this, activity.condition.hour,
                activity.condition.minute, true).show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.condition.hour = hourOfDay;
        activity.condition.minute = minute;
        activity.loadResultPage();
    }
}
