/*
 * Opens the about screen and the contact screen, or opens the terms page in a browser through
 * ACTION_VIEW. The language segment of the terms address comes from the tag in LanguageSettings.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import jp.co.jalnero.taxideco.Activities.AboutActivity;
import jp.co.jalnero.taxideco.Activities.ContactActivity;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

public final class InfoNavigator extends ActivityNavigator {
    public InfoNavigator(Activity activity) {
        super(activity);
    }

    public final void openAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    public final void openContact() {
        Intent intent = new Intent(activity, ContactActivity.class);
        activity.startActivity(intent);
    }

    public final void openTerms() {
        final String tag = new LanguageSettings(activity).getLanguageTag();

        final StringBuilder builder = new StringBuilder("https://docs.cabfare.example/");
        // Only the exact tag "ja" picks the ja segment; every other tag, including "ja-JP" or
        // "en-US", gets the en segment.
        switch (tag) {
            case "ja":
                builder.append("ja");
                break;
            default:
                builder.append("en");
                break;
        }
        builder.append("/info/terms");
        Uri uri = Uri.parse(builder.toString());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
