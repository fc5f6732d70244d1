package jp.co.jalnero.taxideco.Activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import jp.co.jalnero.taxideco.R;

final class SpotDrawerToggle extends ActionBarDrawerToggle {

    final SpotActivity activity;

    SpotDrawerToggle(SpotActivity activity, Activity host, DrawerLayout layout) {
        super(host, layout,
                R.string.app_spot_drawer_open, R.string.app_spot_drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerSlide(View view, float f) {
        // On every slide, the drawer is raised above the content and the layout is requested
        // again. Below KitKat, the scrim is transparent.
        super.onDrawerSlide(view, f);
        activity.drawerLayout.bringChildToFront(view);
        activity.drawerLayout.requestLayout();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.drawerLayout.setScrimColor(Color.TRANSPARENT);
        }
    }
}
