/*
 * Flips activity.language between the set country's local tag and the user's language tag, then
 * re-fetches the address in the new language. Any country code not listed falls back to en, so sg,
 * for example, gets en.
 */
package jp.co.jalnero.taxideco.Activities;

import android.view.View;

import jp.co.jalnero.taxideco.locale.LanguageSettings;

/**
 * Switches the address and the note between the set country's own language and the user's.
 */
final class GoalInfoLocaleClickListener implements View.OnClickListener {

    final GoalInfoActivity activity;

    GoalInfoLocaleClickListener(GoalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LanguageSettings settings = new LanguageSettings(activity);
        String local;
        // The same country-to-language mapping as GoalInfoActivity.onSpotPicked.
        switch (settings.getCountryCode()) {
            case "jp":
                local = "ja";
                break;
            case "hk":
            case "mo":
            case "tw":
                local = "zh-TW";
                break;
            case "th":
                local = "th";
                break;
            default:
                local = "en";
                break;
        }
        // Example: country hk gives zh-TW; if activity.language is zh-TW it becomes the user's
        // tag, and any other value becomes zh-TW, so repeated presses alternate.
        activity.language = local.equals(activity.language) ? settings.getLanguageTag() : local;
        activity.fetchAddress();
    }
}
