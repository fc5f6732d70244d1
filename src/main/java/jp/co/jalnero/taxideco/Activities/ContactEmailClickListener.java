/*
 * Builds a mailto URI from the contact address string resource and starts an ACTION_SENDTO intent,
 * so a mail app opens with that recipient filled in and no subject or body.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.jalnero.taxideco.R;

/**
 * Opens a mail composer addressed to the contact address.
 */
final class ContactEmailClickListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactEmailClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse("mailto:" + activity.getString(R.string.activity_contact_mail_address));
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }
}
