package jp.co.jalnero.taxideco.Activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Common base of the app's screens: the toolbar as the action bar, and the ad banner.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Makes the toolbar the support action bar, with the home/up button shown.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setActionBarTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    /**
     * Puts the ad banner into the layout with the given id.
     */
    protected void loadAdBanner(int layoutId) {
        ViewGroup layout = (ViewGroup) findViewById(layoutId);
        AdView adView = new AdView(this);
        layout.addView(adView);
        adView.a();
    }
}
