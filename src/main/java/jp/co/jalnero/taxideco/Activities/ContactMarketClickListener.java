/*
 * Click listener that starts a VIEW intent for the market URI of the contact activity's own
 * package, opening that app's store page.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page.
 */
final class ContactMarketClickListener implements View.OnClickListener {

    final ContactActivity activity;

    ContactMarketClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The package name is read at click time, so each build's listing follows its own
        // application id.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
