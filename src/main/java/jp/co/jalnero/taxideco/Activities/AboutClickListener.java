package jp.co.jalnero.taxideco.Activities;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click is forwarded to the activity's infoNavigator.
        activity.infoNavigator.openTerms();
    }
}
