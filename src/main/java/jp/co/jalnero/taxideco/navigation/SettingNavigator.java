/*
 * Starts SettingActivity or InitCountryActivity from the held activity. Each uses a plain intent
 * with no extras or flags, so these screens get no data from the caller.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;
import android.content.Intent;

import jp.co.jalnero.taxideco.Activities.InitCountryActivity;
import jp.co.jalnero.taxideco.Activities.SettingActivity;

public final class SettingNavigator extends ActivityNavigator {
    public SettingNavigator(Activity activity) {
        super(activity);
    }

    public final void openSettings() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public final void openInitCountry() {
        Intent intent = new Intent(activity, InitCountryActivity.class);
        activity.startActivity(intent);
    }
}
