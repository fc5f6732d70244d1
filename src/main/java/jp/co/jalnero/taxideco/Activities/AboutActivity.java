/*
 * Shows the about screen: a toolbar titled from resources and a terms button whose clicks go to an
 * AboutClickListener built with this activity. The back key and the toolbar home item both leave
 * through MainNavigator.openSpotNewTask instead of the default back handling. onStart reports the
 * about screen to analytics every time the activity becomes visible.
 */
package jp.co.jalnero.taxideco.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.navigation.InfoNavigator;
import jp.co.jalnero.taxideco.navigation.MainNavigator;

public class AboutActivity extends BaseActivity {
    InfoNavigator infoNavigator;
    private MainNavigator navigator;
    /**
     * Built in the field initializer, before onCreate runs; it is attached to the terms button
     * only after the layout has been set.
     */
    private View.OnClickListener termsClickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        this.navigator = new MainNavigator(this);
        this.infoNavigator = new InfoNavigator(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_about_toolbar);
        toolbar.setTitle(R.string.activity_about_title);
        super.setupToolbar(toolbar);

        findViewById(R.id.buttonTerms).setOnClickListener(this.termsClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default finish on back does not happen.
            navigator.openSpotNewTask();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                navigator.openSpotNewTask();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Placed in onStart rather than onCreate so that coming back to this screen is tracked
        // again.
        AnalyticsTracker.trackScreen(this.getApplication(), ScreenType.ABOUT_SCREEN.toString());
    }
}
