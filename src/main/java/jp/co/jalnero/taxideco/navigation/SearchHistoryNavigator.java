/*
 * Starts the search history screen from the held activity with a plain intent that carries no
 * extras or flags.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;
import android.content.Intent;

import jp.co.jalnero.taxideco.Activities.SearchHistoryActivity;

public final class SearchHistoryNavigator extends ActivityNavigator {
    public SearchHistoryNavigator(Activity activity) {
        super(activity);
    }

    public final void openSearchHistory() {
        Intent intent = new Intent(activity, SearchHistoryActivity.class);
        activity.startActivity(intent);
    }
}
