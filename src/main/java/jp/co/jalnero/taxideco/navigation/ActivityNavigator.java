/*
 * Base class for the navigators. It holds the Activity that new screens are started from.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;

public abstract class ActivityNavigator {
    protected Activity activity;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

}
