/*
 * Lets the user choose a location for one favorite slot and stores it. The screen starts from the
 * "Name" and "Position" extras and shows the map at the application's default point through
 * FavoriteSpotController, while the toolbar search view passes queries, history clicks and closing
 * to listeners built with this activity. onSpotChanged centres the map with a marker,
 * onPlaceSelected fills the bottom button and shows its panel, and onSpotSelected saves the spot
 * and returns to the favorites list. Name and slot survive recreation through onSaveInstanceState.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.controller.FavoriteSpotController;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.listener.CountryCallback;
import jp.co.jalnero.taxideco.listener.RouteSelectionListener;
import jp.co.jalnero.taxideco.listener.SpotChangeListener;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.RegexUtil;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.MapState;
import jp.co.jalnero.taxideco.model.NamedId;
import jp.co.jalnero.taxideco.model.Place;
import jp.co.jalnero.taxideco.navigation.FavoriteNavigator;
import jp.co.jalnero.taxideco.spot.SpotMapFragment;
import jp.co.jalnero.taxideco.widget.HtmlButtons;

public class FavoriteEditSpotActivity extends BaseActivity implements
        RouteSelectionListener, CountryCallback, SpotChangeListener {
    private FavoriteNavigator favoriteNavigator;
    private String favoriteName;
    /**
     * The slot within the country (0 to 4); saveSpot adds the country offset to get the row id.
     */
    private int favoritePosition;

    /**
     * Created in onCreate before the saved-state branch, so it exists on both paths.
     */
    FavoriteSpotController mapController;

    /**
     * Null until onCreateOptionsMenu runs; onSpotChanged checks for that, onHistorySelected does
     * not.
     */
    SearchView searchView;

    private View.OnClickListener pinClickListener = new FavoriteEditMapClickListener(this);
    private View.OnClickListener textClickListener = new FavoriteEditConfirmClickListener(this);

    /**
     * The marker is removed only when the fragment tagged SPOT_MAP_FRAGMENT is found; the row is
     * written either way.
     */
    private void saveSpot(final GeocodeResult spot) {
        final SpotMapFragment mapFragment = (SpotMapFragment) getFragmentManager()
                .findFragmentByTag("SPOT_MAP_FRAGMENT");

        if (mapFragment != null) {
            mapFragment.removeSpotMarker();
        }

        final String _country = new LanguageSettings(this).getCountryCode();
        // Example: slot 4 in country index 2 gives _index (2 - 1) * 5 + 1 = 6, then 6 + 4 = 10 as
        // the row id.
        final int _index = (CountryHelper.getCountryIndex(_country) - 1) * 5 + 1;
        final int _position = this.favoritePosition
                + _index;

        final Place _spotPlace = new Place();

        _spotPlace.id = _position;
        _spotPlace.name = this.favoriteName;
        _spotPlace.country = _country;
        // The geocoded name is stored as the address, while the label the user entered becomes the
        // place name.
        _spotPlace.address = spot.name;
        _spotPlace.latitude = spot.latitude;
        _spotPlace.longitude = spot.longitude;

        final DatabaseManager _helper = new DatabaseManager(this);
        _helper.open();

        new FavoriteSpotDao(_helper.database).save(_spotPlace);

        _helper.close();

        this.favoriteNavigator.openFavorites(true);
    }

    @Override
    public final void onPlaceSelected(final String description, final MapState mapState) {
        Button button = (Button)findViewById(R.id.activity_favorite_edit_spot_content_sub_button_text);
        if(button != null) {
            // The button shows mapState.title only while the marker is enabled. When that text is
            // blank, the hint is the fixed select-location prompt; otherwise it is the description.
            final boolean isEnabled = mapState != null && mapState.enabled;
            final String locationHint = isEnabled ? mapState.title : "";

            String name = locationHint;
            String hint = (RegexUtil.isBlank(locationHint)) ?
                    getString(R.string.map_select_favorite_location_message) : description;

            HtmlButtons.setButtonHtmlText(button, name, hint);
        }

        this.setSubVisibility(View.VISIBLE);
    }

    @Override
    public final void onSpotSelected(final GeocodeResult spot) {
        this.saveSpot(spot);
    }

    @Override
    public final void onHistorySelected(final String value) {
        // Blank values are ignored.
        if(RegexUtil.isBlank(value)) {
            return;
        }

        // The result is not used here; on the home item a null from this same call is what leads
        // back to the list.
        this.mapController.findAddressOrHistoryFragment();

        // false puts the value into the search box without submitting it. searchView is only set
        // once the options menu exists.
        this.searchView.setQuery(value, false);
    }

    @Override
    public final void onSpotChanged(final GeocodeResult spot) {
        // A null spot is ignored, leaving the map and the search view as they are.
        if(spot != null) {
            final LatLng location = new LatLng(spot.latitude, spot.longitude);
            final String address = spot.name;
            final String snippet = this.getString(R.string.map_favorite_snippet);

            if(this.searchView != null) {
                // The search field is collapsed before the map is redrawn with the new spot.
                this.searchView.clearFocus();
                this.searchView.onActionViewCollapsed();
            }

            this.mapController.findAddressOrHistoryFragment();

            final MapState state = new MapState();
            state.enabled = true;
            state.title = address;
            state.snippet = snippet;
            state.position = location;
            state.showInfoWindowEnabled = true;

            // Zoom 16 with the marker enabled and its info window open, so the address shows as the
            // marker's title.
            this.mapController.showMap(snippet, location, 16, state);
        }
    }

    /**
     * Shows or hides the panel holding the pin and text buttons; onPlaceSelected makes it visible.
     */
    public final void setSubVisibility(final int visibility){
        RelativeLayout _relativeLayout = (RelativeLayout)findViewById(R.id.activity_favorite_edit_spot_content_sub);
        _relativeLayout.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_edit_spot);

        this.favoriteNavigator = new FavoriteNavigator(this);
        this.mapController = new FavoriteSpotController(this);

        // On recreation the screen is reopened through the navigator with the saved name and slot;
        // this instance sets no toolbar, buttons or map, and its name and slot fields keep their
        // defaults.
        if(savedInstanceState != null){
            final NamedId _item = new NamedId();
            _item.label = savedInstanceState.getString("mFavoriteName");
            _item.id = savedInstanceState.getInt("mPosition");

            this.favoriteNavigator.openFavoriteEdit(_item);

        } else {
            final Intent intent = getIntent();

            final NamedId _selected = new NamedId();
            _selected.label = intent.getStringExtra("Name");
            // A missing "Position" extra gives slot 0.
            _selected.id = intent.getIntExtra("Position", 0);

            this.favoriteName = _selected.label;
            this.favoritePosition = _selected.id;

            final Toolbar toolbar = (Toolbar) findViewById(R.id.activity_favorite_edit_spot_toolbar);
            toolbar.setTitle(this.favoriteName);
            super.setupToolbar(toolbar);

            findViewById(R.id.activity_favorite_edit_spot_content_sub_button_pin)
                    .setOnClickListener(pinClickListener);

            Button button = (Button)findViewById(R.id.activity_favorite_edit_spot_content_sub_button_text);
            button.setOnClickListener(textClickListener);

            final String favoriteMessage = getString(R.string.map_favorite_snippet);
            final AppEnvironment application = (AppEnvironment)getApplication();
            final float zoom = application.defaultZoom;
            // The map starts at the application-wide default location and zoom, with no marker
            // state.
            final LatLng spot = new LatLng(application.defaultLatitude, application.defaultLongitude);

            this.mapController.showMap(favoriteMessage, spot, zoom, null);

            Toast.makeText(getApplicationContext(), getString(R.string.map_select_favorite_location_message),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_edit_spot, menu);
        // searchView is set only here, so its query, search-click and close listeners are attached
        // once the menu exists.
        this.searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_menu_favorite_search));

        this.searchView.setQueryHint(getString(R.string.app_common_search));
        this.searchView.setOnQueryTextListener(new FavoriteEditSearchQueryListener(this));
        this.searchView.setOnSearchClickListener(new FavoriteEditHistoryClickListener(this));
        this.searchView.setOnCloseListener(new FavoriteEditSearchCloseListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns to the favorites list, even while a search is open, unlike the
            // home item.
            this.favoriteNavigator.openFavorites(true);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                {
                    // Home leaves only when the controller reports no address or history fragment;
                    // otherwise the item is consumed and the user stays on this screen.
                    if(this.mapController.findAddressOrHistoryFragment() == null) {
                        this.favoriteNavigator.openFavorites(true);
                    }
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads when savedInstanceState is not null.
        outState.putString("mFavoriteName", this.favoriteName);
        outState.putInt("mPosition", this.favoritePosition);
    }
}
