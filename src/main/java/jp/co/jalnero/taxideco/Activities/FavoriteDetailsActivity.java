/*
 * Shows one stored favorite with its name, address and a map marked at its location. onCreate
 * turns the "Position" extra into the database id, loads that row, fills the text views and adds a
 * MapFragment, and onResume then centres the map on the stored point. The delete menu item opens a
 * confirmation AlertDialog whose buttons get listeners built with this activity, and
 * deleteFavorite removes the row. When no row exists, onCreate returns to the favorites list with
 * a toast and does not build the map.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.model.Code;
import jp.co.jalnero.taxideco.model.Place;
import jp.co.jalnero.taxideco.navigation.FavoriteNavigator;

public class FavoriteDetailsActivity extends BaseActivity {
    FavoriteNavigator favoriteNavigator;
    /**
     * Holds the database id, not the list slot; onCreate derives it and deleteFavorite uses it.
     */
    int favoritePosition;

    private MapFragment mapFragment;
    /**
     * Set only when the row is found; onResume reads it for the camera and the marker.
     */
    private LatLng spotLocation;

    /**
     * Deletes the row for favoritePosition, then goes back to the list through favoriteNavigator.
     */
    final void deleteFavorite() {
        final DatabaseManager _helper = new DatabaseManager(this);

        _helper.open();
        new FavoriteSpotDao(_helper.database).deleteById(this.favoritePosition);
        _helper.close();

        this.favoriteNavigator.openFavorites(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_details);

        this.favoriteNavigator = new FavoriteNavigator(this);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.activity_favorite_details_toolbar);
        toolbar.setTitle(R.string.activity_favorite_title);
        super.setupToolbar(toolbar);

        final Intent intent = getIntent();

        final Code _code = new Code();
        // A missing extra gives 0, the country's first slot.
        _code.code = intent.getIntExtra("Position", 0);

        // Same formula as the favorites list: slot 2 in country index 3 gives 2 + (3 - 1) * 5 + 1
        // = 13.
        this.favoritePosition = _code.code
                + (CountryHelper.getCountryIndex(new LanguageSettings(this)
                .getCountryCode()) - 1) * 5 + 1;

        final DatabaseManager _helper = new DatabaseManager(this);

        _helper.open();
        final Cursor cursor = new FavoriteSpotDao(_helper.database).findById(this.favoritePosition);
        cursor.moveToFirst();

        // An empty cursor means this slot has no stored spot.
        if(cursor.getCount() > 0) {
            final Place _place = FavoriteSpotDao.fromCursor(cursor);
            this.spotLocation = new LatLng(_place.latitude, _place.longitude);

            // Name
            TextView vname = (TextView)findViewById(R.id.activity_favorite_details_name);
            vname.setText(_place.name.trim());

            // Address
            TextView vaddress = (TextView)findViewById(R.id.activity_favorite_details_address);
            vaddress.setText(_place.address.trim());

            // Added under the tag FAVORITE_SPOT_MAP_FRAGMENT into the content view; its map is set
            // up later, in onResume.
            this.mapFragment = new MapFragment();

            final FragmentTransaction _transaction = getFragmentManager().beginTransaction();
            _transaction.add(R.id.activity_favorite_details_content, this.mapFragment,
                    "FAVORITE_SPOT_MAP_FRAGMENT");
            _transaction.commit();
        } else {
            // Goes back to the list instead of showing details for a slot that has no row.
            this.favoriteNavigator.openFavorites(true);

            Toast.makeText(this, this.getResources().getString(R.string.activity_favorite_details_not_found),
                    Toast.LENGTH_SHORT).show();
        }

        // Closed on both branches, after the values have been copied out of the cursor.
        cursor.close();
        _helper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_favorite_details_menu_delete:
                // Show Confirm Dialog
                final Resources _resources = this.getResources();
                // Nothing is deleted here; the positive and negative listeners decide what happens
                // next.
                final AlertDialog.Builder _builder = new AlertDialog.Builder(this);

                _builder.setTitle(_resources.getString(R.string.activity_favorite_details_dialog_delete_title))
                        .setMessage(_resources.getString(R.string.activity_favorite_details_dialog_delete_message))
                        .setPositiveButton(_resources.getString(R.string.app_common_positive),
                                new FavoriteDetailsDeleteListener(this))
                        .setNegativeButton(_resources.getString(R.string.app_common_negative),
                                new FavoriteDetailsCancelListener(this))
                        .show();

                return true;
            case android.R.id.home:
                // No return follows, so after openFavorites the item also reaches
                // super.onOptionsItemSelected.
                this.favoriteNavigator.openFavorites(true);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // a() can yield null while the map is not ready; then no camera, marker or settings are
        // applied on this resume.
        GoogleMap map = this.mapFragment.a();

        if(map != null) {
            map.b();
            // Zoom 16 around the stored point, with one marker placed at the same point.
            map.a(CameraUpdateFactory.newLatLngZoom(this.spotLocation, 16));

            MarkerOptions marker = new MarkerOptions();
            marker.position(this.spotLocation);
            map.addMarker(marker);

            com.google.android.gms.maps.p settings = map.d();
            settings.a();
            settings.b();
            settings.c();

            map.c();
        }
    }
}
