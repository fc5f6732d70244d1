package jp.co.jalnero.taxideco.Activities;

import android.view.View;

import jp.co.jalnero.taxideco.task.ContactTask;

/**
 * Sends the message field's text to the contact service; the activity hears the outcome.
 */
final class ContactSendClickListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactSendClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new ContactTask(activity, activity).execute(activity.messageField.getText().toString());
    }
}
