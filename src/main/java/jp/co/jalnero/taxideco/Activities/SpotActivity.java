/*
 * Runs the map screen where the user picks a start point and then a goal point, and opens the
 * result screen once both are known. routePair moves through three stages (no origin, origin only,
 * origin and destination), and several handlers read it to choose between start and goal wording.
 * onPause writes routePair and initialized into AppEnvironment. onCreate reads them back to
 * rebuild the marker; on first run it instead shows InitFragment, checks Google Play Services and
 * builds apiClient, whose SpotConnectionCallbacks set initialized. menu, searchView and
 * drawerToggle exist only after onCreateOptionsMenu or the fresh-start branch of onCreate, and the
 * methods using them depend on that order.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.internal.qc;
import com.google.android.gms.maps.model.LatLng;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.dialog.DialogHolderFragment;
import jp.co.jalnero.taxideco.controller.SpotController;
import jp.co.jalnero.taxideco.widget.HtmlButtons;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.MapState;
import jp.co.jalnero.taxideco.model.SearchCriteria;
import jp.co.jalnero.taxideco.model.SearchHolder;
import jp.co.jalnero.taxideco.listener.CountryCallback;
import jp.co.jalnero.taxideco.listener.RouteSelectionListener;
import jp.co.jalnero.taxideco.listener.SpotChangeListener;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.RegexUtil;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.navigation.FavoriteNavigator;
import jp.co.jalnero.taxideco.navigation.InfoNavigator;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.navigation.SearchHistoryNavigator;
import jp.co.jalnero.taxideco.navigation.SettingNavigator;
import jp.co.jalnero.taxideco.spot.InitFragment;
import jp.co.jalnero.taxideco.spot.SpotFavoriteFragment;
import jp.co.jalnero.taxideco.spot.SpotMapFragment;

/**
 * スポット画面のアクティビティ
 */
public class SpotActivity extends BaseActivity
        implements ListView.OnItemClickListener,
        RouteSelectionListener,
        CountryCallback,
        SpotChangeListener {

    /**
     * 一時停止中のメッセージを保持するハンドラーです。
     */
    public SpotMessageHandler messageHandler = new SpotMessageHandler();
    /**
     * 初期位置の取得が済んでいるかどうかを示します。
     */
    boolean initialized = false;
    /**
     * 経路検索条件を保持します。
     */
    private SearchCriteria routePair = new SearchCriteria();
    /**
     * 画面遷移ナビゲーターです。
     */
    private MainNavigator mainNavigator;
    /**
     * 画面遷移ナビゲーターです。
     */
    private SettingNavigator settingNavigator;
    /**
     * 画面遷移ナビゲーターです。
     */
    private InfoNavigator infoNavigator;
    /**
     * 画面遷移ナビゲーターです。
     */
    private FavoriteNavigator favoriteNavigator;
    /**
     * 画面遷移ナビゲーターです。
     */
    private SearchHistoryNavigator searchHistoryNavigator;
    /**
     * ドロワーのレイアウトです。
     */
    DrawerLayout drawerLayout;
    /**
     * アクションバーのトグルボタンを保持します。
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * メニューの設定を保持します。
     */
    private Menu menu;
    /**
     * 検索ボックスの設定を保持します。
     */
    SearchView searchView;
    /**
     * 地図を表示するコントローラーを保持します。
     */
    SpotController mapController;
    /**
     * 位置情報取得用のAPIクライアントです。
     */
    com.google.android.gms.common.api.e apiClient;
    /**
     * 初回起動時の位置情報チェックコールバックを保持します。
     */
    private com.google.android.gms.common.api.g connectionCallbacks =
            new SpotConnectionCallbacks(SpotActivity.this);
    /**
     * 接続失敗時のリスナーを保持します。
     */
    private com.google.android.gms.common.api.h connectionFailedListener =
            new SpotConnectionFailedListener(this);
    /**
     * 地図上のピンクリックリスナーを保持します。
     */
    private View.OnClickListener pinClickListener =
            new SpotMapRefreshClickListener(this);
    /**
     * 地図下の選択文字列クリックリスナーを保持します。
     */
    private View.OnClickListener textClickListener =
            new SpotMapConfirmClickListener(this);

    /**
     * 検索ビューを閉じます。
     */
    private void collapseSearch() {
        // searchView is assigned only in onCreateOptionsMenu, so this does nothing when called
        // before the menu exists.
        if (searchView != null) {
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
        }
    }

    /**
     * 出発地を設定します。
     *
     * @param state     地図の状態
     * @param zoom      地図の縮尺
     * @param position 地図の中心座標
     */
    private void setStartLocation(MapState state, float zoom, LatLng position) {
        // This overwrites state.snippet with the start snippet, so whatever address the caller put
        // in the state is lost.
        setActionBarTitle(R.string.app_common_start);
        // The start snippet is both the address passed to showLocation and the snippet stored in
        // state.
        String address = getString(R.string.map_start_snippet);
        state.snippet = address;
        mapController.showLocation(address, position, zoom, state);
        Toast.makeText(getApplicationContext(),
                getString(R.string.map_select_start_location_message),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 経路情報をリセットします。
     *
     * @param resetInitialized 初期位置の取得をやり直すかどうか
     */
    private void resetRoute(boolean resetInitialized) {
        // Dropping routePair makes the next setRoutePoint start a fresh SearchCriteria.
        // initialized becomes the opposite of the flag: true from the saved-state path in
        // onCreate, false from drawer item 0. Both values reach AppEnvironment in onPause, and the
        // next onCreate reads them.
        routePair = null;
        initialized = !resetInitialized;
        mainNavigator.openSpot();
    }

    /**
     * ルート上の地点を設定します。
     *
     * @param destination 地点
     */
    private void setRoutePoint(GeocodeResult destination) {
        // A null destination is ignored. Worked trace: a first spot A with no origin is stored as
        // origin, the marker switches to goal mode and the method returns. The next spot B finds
        // the origin set, is stored as destination, and the result screen opens with A and B.
        if (destination != null) {
            if (routePair == null) {
                routePair = new SearchCriteria();
            }
            if (routePair.origin == null) {
                routePair.origin = destination;
                // When origin was empty but destination was already set, this block is skipped and
                // the result screen opens at once.
                if (routePair.destination == null) {
                    try {
                        String goal = getString(R.string.map_goal_snippet);
                        // If no fragment carries this tag, the field writes below throw. The catch
                        // prints the trace, and the method still returns with the new origin kept.
                        SpotMapFragment fragment = (SpotMapFragment)
                                getFragmentManager()
                                        .findFragmentByTag("SPOT_MAP_FRAGMENT");
                        MapState state = new MapState();
                        state.enabled = false;
                        state.title = "";
                        state.showInfoWindowEnabled = false;
                        state.snippet = goal;
                        fragment.markerInfo = state;
                        fragment.currentLocationDescription = goal;
                        fragment.refreshMarkers();
                        setActionBarTitle(R.string.app_common_description);
                        Toast.makeText(getApplication(),
                                getString(R.string.map_select_goal_location_message),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
            } else {
                routePair.destination = destination;
            }
            SearchHolder holder = new SearchHolder();
            holder.search = routePair;
            mainNavigator.openResult(holder);
        }
    }

    /**
     * メニューの表示状態を設定します。
     *
     * @param visible 可視状態
     */
    private void setSearchMenuVisible(boolean visible) {
        // menu is assigned only in onCreateOptionsMenu. The search and favorite items are toggled
        // together, each only if it is found.
        MenuItem searchItem = menu.findItem(R.id.action_menu_spot_search);
        if (searchItem != null) {
            searchItem.setVisible(visible);
        }
        MenuItem favoriteItem = menu.findItem(R.id.action_menu_spot_favorite);
        if (favoriteItem != null) {
            favoriteItem.setVisible(visible);
        }
    }

    /**
     * ドロワーのインジケーターの有効状態を設定します。
     */
    final void setDrawerToggleEnabled(boolean enabled) {
        // drawerToggle is built only in the fresh-start branch of onCreate, so this needs that
        // branch to have run. With the indicator disabled, onOptionsItemSelected treats the home
        // button as a return instead of a drawer toggle.
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        mapController.findAddressOrHistoryFragment();
    }

    @Override
    public final void onPlaceSelected(String address, MapState state) {
        // The title is used only while the marker is enabled. With a blank title, the button
        // shows a prompt chosen by comparing address with the start snippet. The sub panel is
        // shown even when the button is missing.
        Button button = (Button) findViewById(
                R.id.activity_spot_content_sub_button_text);
        if (button != null) {
            String title = "";
            if (state != null && state.enabled) {
                title = state.title;
            }
            if (RegexUtil.isBlank(title)) {
                String description = getString(R.string.map_start_snippet);
                if (address.equals(description)) {
                    HtmlButtons.setButtonHtmlText(button, title, getString(
                            R.string.map_select_start_location_message));
                } else {
                    HtmlButtons.setButtonHtmlText(button, title, getString(
                            R.string.map_select_goal_location_message));
                }
            } else {
                // A non-blank title from an enabled state is shown together with the address.
                HtmlButtons.setButtonHtmlText(button, title, address);
            }
        }
        setSubPanelVisibility(View.VISIBLE);
    }

    @Override
    public final void onSpotSelected(GeocodeResult spot) {
        setRoutePoint(spot);
    }

    @Override
    public final void onHistorySelected(String value) {
        // A blank value is ignored. The value is put into the search box without submitting it.
        if (!RegexUtil.isBlank(value)) {
            // With the indicator off, the next home press collapses the search box and turns the
            // indicator back on instead of opening the drawer.
            setDrawerToggleEnabled(false);
            searchView.setQuery(value, false);
        }
    }

    @Override
    public final void onSpotChanged(GeocodeResult spot) {
        // A null spot is ignored. The snippet follows the route stage: with no routePair or no
        // origin it is the start snippet, otherwise the goal snippet. Search is closed, the drawer
        // indicator and menu items come back, and the map centres on the spot at zoom 16 with an
        // enabled marker titled by spot.name.
        if (spot != null) {
            LatLng ltlng = new LatLng(spot.latitude, spot.longitude);
            String snippet;
            String name = spot.name;
            if (routePair == null || routePair.origin == null) {
                snippet = getString(R.string.map_start_snippet);
            } else {
                snippet = getString(R.string.map_goal_snippet);
            }
            collapseSearch();
            setDrawerToggleEnabled(true);
            setSearchMenuVisible(true);
            MapState state = new MapState();
            state.enabled = true;
            state.title = name;
            state.snippet = snippet;
            state.position = ltlng;
            state.showInfoWindowEnabled = true;
            mapController.showLocation(
                    snippet, ltlng, 16.0f, state);
        }
    }

    /**
     * The panel is looked up on every call. Callers pass VISIBLE, INVISIBLE or GONE; INVISIBLE
     * keeps the panel's space in the layout, while GONE removes it.
     */
    public final void setSubPanelVisibility(int visibility) {
        final RelativeLayout subPanel = (RelativeLayout)
                findViewById(R.id.activity_spot_content_sub);
        subPanel.setVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle stays null when onCreate took the saved-state branch.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot);
        // The navigators and mapController are created before the branch below, because resetRoute
        // on the saved-state path already calls mainNavigator.
        mainNavigator = new MainNavigator(this);
        favoriteNavigator = new FavoriteNavigator(this);
        settingNavigator = new SettingNavigator(this);
        infoNavigator = new InfoNavigator(this);
        searchHistoryNavigator = new SearchHistoryNavigator(this);
        mapController = new SpotController(this);
        LanguageSettings languageSettings = new LanguageSettings(this);
        languageSettings.applyLocale();
        // A recreated activity does not rebuild its views here. resetRoute(false) clears the
        // route, marks initialized true and hands control to mainNavigator.openSpot. drawerLayout,
        // drawerToggle and the button listeners stay unset in that case.
        if (savedInstanceState != null) {
            resetRoute(false);
        } else {
            drawerLayout = (DrawerLayout) findViewById(R.id.activity_spot_drawer_layout);
            // The drawer rows come from a string array whose positions 0 to 5 are the indexes
            // handled in onItemClick.
            String[] menuItems = getResources().getStringArray(R.array.app_spot_drawer_items);
            ListView drawerList = (ListView) findViewById(R.id.activity_spot_drawer_list);
            ListAdapter adapter = new ArrayAdapter<>(this,
                    R.layout.left_drawer_list_item, menuItems);
            drawerList.setAdapter(adapter);
            drawerList.setOnItemClickListener(this);
            // SpotDrawerToggle is also registered as the drawer listener, so drawer slides reach
            // it.
            drawerToggle = new SpotDrawerToggle(this, this, drawerLayout);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
            ImageView flagView = (ImageView) findViewById(
                    R.id.activity_spot_drawer_country_flag);
            TextView labelView = (TextView)
                    findViewById(R.id.activity_spot_drawer_country_name);
            RelativeLayout areaLayout = (RelativeLayout)
                    findViewById(R.id.activity_spot_drawer_country);
            LanguageSettings language = new LanguageSettings(this);
            String code = language.getCountryCode();
            String country = language.getCountryName();
            int image;
            // default sits just above case "jp" with no break, so any unlisted code, for example
            // "fr", falls through to the Japan photo.
            switch (code) {
                default:
                case "jp":
                    image = R.drawable.drawer_photo_japan;
                    break;
                case "tw":
                    image = R.drawable.drawer_photo_taiwan;
                    break;
                case "sg":
                    image = R.drawable.drawer_photo_singapore;
                    break;
                case "hk":
                    image = R.drawable.drawer_photo_hongkong;
                    break;
                case "th":
                    image = R.drawable.drawer_photo_thailand;
                    break;
                case "mo":
                    image = R.drawable.drawer_photo_macau;
                    break;
            }
            // The flag comes from CountryHelper for the same code, separately from the photo
            // switch above.
            int flag = CountryHelper.getFlagResource(code);
            flagView.setImageResource(flag);
            labelView.setText(country);
            areaLayout.setBackgroundResource(image);
            Toolbar toolbar = (Toolbar) findViewById(R.id.activity_spot_content_main_toolbar);
            toolbar.setTitle(R.string.app_common_start);
            super.setupToolbar(toolbar);
            ImageButton pinButton = (ImageButton) findViewById(
                    R.id.activity_spot_content_sub_button_pin);
            pinButton.setOnClickListener(pinClickListener);
            Button textButton = (Button) findViewById(R.id.activity_spot_content_sub_button_text);
            textButton.setOnClickListener(textClickListener);
            AppEnvironment app = (AppEnvironment) getApplication();
            // app.started and app.lastCondition are written by onPause. When lastCondition is
            // null, routePair keeps the empty SearchCriteria created with the field.
            initialized = app.started;
            SearchCriteria condition = app.lastCondition;
            if (condition != null) {
                routePair = condition;
            }
            // For a returning user, the map opens at the app's default coordinates and zoom with a
            // disabled marker, and the route stage decides the mode. No routePair or no origin
            // selects the start. An origin without a destination resumes goal selection with its
            // toast. A full route keeps the origin but drops the destination.
            if (initialized) {
                MapState state = new MapState();
                state.enabled = false;
                state.title = "";
                state.showInfoWindowEnabled = false;
                float zoom = app.defaultZoom;
                LatLng area = new LatLng(app.defaultLatitude, app.defaultLongitude);
                if (routePair == null) {
                    setStartLocation(state, zoom, area);
                } else {
                    if (routePair.origin == null) {
                        setStartLocation(state, zoom, area);
                    } else if (routePair.destination == null) {
                        setActionBarTitle(R.string.app_common_description);
                        String address = getString(R.string.map_goal_snippet);
                        state.snippet = address;
                        mapController.showLocation(address, area, zoom, state);
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.map_select_goal_location_message),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing the destination makes the next onSpotSelected take the
                        // origin-present branch of setRoutePoint, which stores the new pick and
                        // opens the result screen again.
                        routePair.destination = null;
                        String address = getString(R.string.map_goal_snippet);
                        state.snippet = address;
                        mapController.showLocation(address, area, zoom, state);
                    }
                }
            } else {
                // 初回の案内画面を表示します
                // First run: the sub panel is hidden and the guide fragment is shown. An existing
                // fragment found by tag is added again rather than creating a second one.
                setSubPanelVisibility(View.INVISIBLE);
                FragmentManager fragmentManager = getFragmentManager();
                InitFragment initFragment = (InitFragment)
                        fragmentManager.findFragmentByTag("SPOT_INIT_FRAGMENT");
                if (initFragment == null) {
                    InitFragment newFragment = new InitFragment();
                    fragmentManager.beginTransaction()
                            .replace(R.id.activity_spot_content_main, newFragment, "SPOT_INIT_FRAGMENT")
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.activity_spot_content_main, initFragment, "SPOT_INIT_FRAGMENT")
                            .commit();
                }
                android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
                // Only SUCCESS counts as available. A recoverable error that yields a dialog shows
                // it through DialogHolderFragment and leaves the activity open. A recoverable
                // error without a dialog, or any other error, shows a toast and finishes the
                // activity. In every non-success case no client is built.
                int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                boolean available;
                if (status == ConnectionResult.SUCCESS) {
                    available = true;
                } else {
                    if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                        Dialog error = GooglePlayServicesUtil
                                .getErrorDialog(status, this, 9);
                        if (error != null) {
                            available = false;
                            DialogHolderFragment fragment = new DialogHolderFragment();
                            fragment.dialog = error;
                            fragment.show(manager, "ERROR_DIALOG_FRAGMENT");
                        } else {
                            Toast.makeText(
                                    this, "Google Play Services is not available.",
                                    Toast.LENGTH_LONG).show();
                            finish();
                            available = false;
                        }
                    } else {
                        Toast.makeText(this, "Google Play Services is not available.",
                                Toast.LENGTH_LONG).show();
                        finish();
                        available = false;
                    }
                }
                if (available) {
                    // apiClient is built only while it is still null. Both listeners are attached
                    // before any client is constructed, because builder.h and builder.i are passed
                    // into each constructor call below.
                    if (apiClient == null) {
                        // 位置情報APIのクライアントを構築します
                        com.google.android.gms.common.api.f builder =
                                new com.google.android.gms.common.api.f(getApplicationContext())
                                        .a(com.google.android.gms.location.g.a);
                        builder.h.add(connectionCallbacks);
                        builder.i.add(connectionFailedListener);
                        qc.b(!builder.c.isEmpty(), "must call addApi() to add at least one API");
                        com.google.android.gms.common.api.e client;
                        // When builder.e is zero or more, the client held in the entry that
                        // lifecycleFragment returns for that id is used if the fragment has an
                        // activity; otherwise a new client is built. The client is then wrapped
                        // and put into lifecycleFragment.a under the same id, and a loader with
                        // that id is started when an activity is attached. A negative builder.e
                        // skips all of this and builds the client with id -1.
                        if (builder.e >= 0) {
                            com.google.android.gms.common.api.u lifecycleFragment =
                                    com.google.android.gms.common.api.u.a(builder.d);
                            int clientId = builder.e;
                            com.google.android.gms.common.api.v entry;
                            if (lifecycleFragment.getActivity() != null
                                    && (entry = lifecycleFragment.a(clientId)) != null) {
                                client = entry.a;
                            } else {
                                client = null;
                            }
                            if (client == null) {
                                client = new com.google.android.gms.common.api.j(
                                        builder.b.getApplicationContext(), builder.g, builder.a(),
                                        builder.c, builder.h, builder.i, builder.e);
                            }
                            int managedId = builder.e;
                            com.google.android.gms.common.api.h unresolvedListener = builder.f;
                            qc.a(client, "GoogleApiClient instance cannot be null");
                            qc.a(lifecycleFragment.a.indexOfKey(managedId) < 0,
                                    "Already managing a GoogleApiClient with id " + managedId);
                            com.google.android.gms.common.api.w managedClient =
                                    new com.google.android.gms.common.api.w(client, unresolvedListener, (byte) 0);
                            lifecycleFragment.a.put(managedId, managedClient);
                            if (lifecycleFragment.getActivity() != null) {
                                lifecycleFragment.getLoaderManager().initLoader(managedId, null, lifecycleFragment);
                            }
                        } else {
                            client = new com.google.android.gms.common.api.j(builder.b, builder.g,
                                    builder.a(), builder.c, builder.h, builder.i, -1);
                        }
                        apiClient = client;
                    }
                    // SpotConnectionCallbacks reads its location through this same apiClient
                    // field, so the field is assigned before this call.
                    apiClient.a();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu and searchView are stored here for setSearchMenuVisible, collapseSearch and
        // onHistorySelected. Until this runs, both are null.
        getMenuInflater().inflate(R.menu.menu_spot, menu);
        this.menu = menu;
        searchView = (SearchView) MenuItemCompat.getActionView(
                menu.findItem(R.id.action_menu_spot_search));
        searchView.setQueryHint(getString(R.string.app_common_search));
        searchView.setOnQueryTextListener(new SpotSearchQueryListener(this));
        searchView.setOnSearchClickListener(new SpotHistoryClickListener(this));
        searchView.setOnCloseListener(new SpotSearchCloseListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is given null after super.onDestroy, the counterpart of setActivity(this) in
        // onResume.
        messageHandler.setActivity(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions follow the drawer string array, and any position above 5 does nothing. Item 0
        // clears the route and initialized; once onPause stores initialized in app.started, a
        // later onCreate shows the first-run guide and checks services again.
        switch (position) {
            case 0:
                resetRoute(true);
                break;
            case 1:
                favoriteNavigator.openFavorites(false);
                break;
            case 2:
                searchHistoryNavigator.openSearchHistory();
                break;
            case 3:
                settingNavigator.openSettings();
                break;
            case 4:
                infoNavigator.openAbout();
                break;
            case 5:
                infoNavigator.openContact();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While an origin exists, back steps the route back instead of leaving. Worked trace: with
        // origin A chosen and the goal pending, back centres the map on A at zoom 16 in start
        // mode, clears origin and destination, and returns true. A second back finds no origin and
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GeocodeResult origin = routePair == null ? null : routePair.origin;
            if (origin == null) {
                result = super.onKeyDown(keyCode, event);
            } else {
                LatLng ltlng = new LatLng(origin.latitude, origin.longitude);
                String snippet = getString(R.string.map_start_snippet);
                MapState state = new MapState();
                state.enabled = true;
                state.title = origin.name;
                state.snippet = snippet;
                state.position = ltlng;
                state.showInfoWindowEnabled = true;
                setStartLocation(state, 16.0f, ltlng);
                routePair.origin = null;
                routePair.destination = null;
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The default label is written first, but it still catches only ids not listed below.
        switch (item.getItemId()) {
            default:
                handled = (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
                                || super.onOptionsItemSelected(item);
                break;
            case R.id.action_menu_spot_favorite: {
                // Opening favorites hides the search and favorite items and turns off the drawer
                // indicator so home works as a return. Unless a fragment with the favorites tag
                // already exists, it also pushes SpotFavoriteFragment onto the back stack and
                // hides the sub panel.
                setSearchMenuVisible(false);
                if (getFragmentManager().findFragmentByTag("SPOT_FAVORITE_FRAGMENT") == null) {
                    SpotFavoriteFragment fragment = SpotFavoriteFragment.newInstance();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_spot_content_main, fragment, "SPOT_FAVORITE_FRAGMENT");
                    transaction.addToBackStack(null);
                    transaction.commit();
                    setSubPanelVisibility(View.GONE);
                }
                if (drawerToggle != null) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                }
                handled = true;
                break;
            }
            case android.R.id.home:
                // Home always shows the menu items again. With the indicator off, it closes search
                // and restores the indicator. With it on, the toggle gets the event first, then
                // the superclass.
                setSearchMenuVisible(true);
                if (drawerToggle != null && !drawerToggle.isDrawerIndicatorEnabled()) {
                    collapseSearch();
                    setDrawerToggleEnabled(true);
                    handled = true;
                } else {
                    handled = (drawerToggle != null && drawerToggle.onOptionsItemSelected(item))
                            || super.onOptionsItemSelected(item);
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // routePair and initialized are stored in AppEnvironment, which outlives this activity,
        // and onCreate reads them back.
        AppEnvironment app = (AppEnvironment) getApplication();
        app.lastCondition = routePair;
        app.started = initialized;
        // queueing is set here and cleared again in onResume.
        messageHandler.queueing = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is attached and queueing cleared before the backlog is resent. Messages are
        // taken from index 0 until pendingMessages is empty, so they go out in the order they were
        // stored.
        messageHandler.setActivity(this);
        messageHandler.queueing = false;
        // 一時停止中に溜まったメッセージを送信します
        while (messageHandler.pendingMessages.size() > 0) {
            Message message = messageHandler.pendingMessages.elementAt(0);
            messageHandler.pendingMessages.removeElementAt(0);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen view is reported on every start, including returns from other screens.
        AnalyticsTracker.trackScreen(getApplication(),
                ScreenType.SPOT_SCREEN.toString());
    }
}
