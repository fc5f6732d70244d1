/*
 * Lists five favorite slots for the current country, one row each. onCreate binds a SimpleAdapter
 * to the favorites list, and onStart refills that list with five placeholder rows and then
 * overlays the rows stored for the country. Each slot maps to database id (countryIndex - 1) * 5 +
 * 1 + slot, the same formula the delete action and the details and edit screens use. selectedIndex
 * and normalMode, switched by showSelectionMode and clearSelection, decide what the toolbar home
 * and delete items do.
 */
package jp.co.jalnero.taxideco.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.listener.PageLoadListener;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.RegexUtil;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.model.NamedId;
import jp.co.jalnero.taxideco.model.Place;
import jp.co.jalnero.taxideco.navigation.FavoriteNavigator;
import jp.co.jalnero.taxideco.navigation.MainNavigator;

public class FavoriteActivity extends BaseActivity implements PageLoadListener {
    FavoriteNavigator favoriteNavigator;
    /**
     * Raw list of Map<String, String> rows keyed "Name" and "Address", matching the from array
     * given to the adapter.
     */
    List favorites;
    boolean normalMode = true;
    /**
     * -1 means no row is selected; the delete item only removes a row when this is 0 or more.
     */
    int selectedIndex = -1;

    private MainNavigator navigator;

    /**
     * The menu size check matters because the toolbar menu is empty until onCreateOptionsMenu
     * inflates it; then only the fields are reset. getItem(0) is taken as the delete item, so this
     * depends on the item order in menu_favorite.
     */
    final void clearSelection() {
        this.selectedIndex = -1;

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_favorite_toolbar);
        final Menu m = toolbar.getMenu();

        if(m.size() > 0) {
            toolbar.setTitle(R.string.activity_favorite_title);
            toolbar.setBackgroundColor(getResources().getColor(R.color.base));

            final MenuItem deleteMenuItem = m.getItem(0);
            deleteMenuItem.setVisible(false);
        }

        this.normalMode = true;
    }

    /**
     * Counterpart of clearSelection: selected title, grey toolbar, delete item shown and
     * normalMode false. selectedIndex is left unchanged here.
     */
    final void showSelectionMode() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_favorite_toolbar);
        final Menu m = toolbar.getMenu();

        if(m.size() > 0) {
            toolbar.setTitle(R.string.activity_favorite_title_selected);
            toolbar.setBackgroundColor(getResources().getColor(R.color.grey800));

            final MenuItem deleteMenuItem = m.getItem(0);
            deleteMenuItem.setVisible(true);
        }

        this.normalMode = false;
    }

    @Override
    public final void onNameEntered(final int position, final String name) {
        // A blank name is rejected first, then names over 50 characters. Only a name that passes
        // both checks is handed to openFavoriteEdit together with its slot.
        if(RegexUtil.isBlank(name)) {
            Toast.makeText(this, getString(R.string.activity_favorite_message_required), Toast.LENGTH_SHORT).show();
        }else if(50 < name.length()) {
            Toast.makeText(this, getString(R.string.activity_favorite_message_length), Toast.LENGTH_SHORT).show();
        }else{
            // id carries the list slot, not the database id.
            NamedId namedId = new NamedId();

            namedId.label = name;
            namedId.id = position;

            this.favoriteNavigator.openFavoriteEdit(namedId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        this.navigator = new MainNavigator(this);
        this.favoriteNavigator = new FavoriteNavigator(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.activity_favorite_toolbar);
        toolbar.setTitle(R.string.activity_favorite_title);
        super.setupToolbar(toolbar);

        final ListView _list = (ListView)findViewById(R.id.activity_favorite_list_view);
        // The adapter keeps this list instance, so onStart refills it in place rather than
        // replacing it, and then tells the adapter.
        this.favorites = new ArrayList();

        final SimpleAdapter _favoritesAdapter = new SimpleAdapter(
                this,
                favorites,
                R.layout.list_item2,
                new String[] {"Name", "Address" },
                new int[] { R.id.list_item2_value1, R.id.list_item2_value2 }
        );

        _list.setOnItemClickListener(new FavoriteItemClickListener(this));
        _list.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
        _list.setAdapter(_favoritesAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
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
                // In normal mode home leaves the screen; in selection mode it only ends the
                // selection.
                if(normalMode) {
                    navigator.openSpotNewTask();
                    break;
                }

                this.clearSelection();
                break;
            case R.id.action_favorite_menu_delete:
                if(this.selectedIndex >= 0) {
                    // Example: country index 2 and selected row 3 give (2 - 1) * 5 + 1 + 3 = 9,
                    // the database id of that slot.
                    final int _idx = (CountryHelper.getCountryIndex(new LanguageSettings(this)
                            .getCountryCode()) - 1) * 5
                            + 1 + this.selectedIndex;

                    final DatabaseManager _helper = new DatabaseManager(this);

                    _helper.open();
                    new FavoriteSpotDao(_helper.database).deleteById(_idx);
                    _helper.close();

                    // Reopens the favorites screen with true instead of refreshing this list in
                    // place.
                    this.favoriteNavigator.openFavorites(true);
                    return true;
                }

                // With no row selected, delete only leaves selection mode.
                this.clearSelection();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsTracker.trackScreen(this.getApplication(), ScreenType.FAVORITE_SCREEN.toString());

        final String _countryName = new LanguageSettings(this).getCountryName();
        TextView title = (TextView)findViewById(R.id.activity_favorite_list_title);
        title.setText(_countryName);

        // Placeholder rows come first so every slot shows the no-data text unless the database has
        // a row for it; the adapter is told about the change only after the rows from the database
        // are in place.
        this.favorites.clear();
        for(int i = 0; i < 5; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Name", "");
            map.put("Address", this.getResources().getString(R.string.activity_favorite_list_item_no_data));
            this.favorites.add(map);
        }

        final String _countryCode = new LanguageSettings(this).getCountryCode();

        // First database id of this country's block: country index 1 gives 1, index 3 gives 11.
        final int _start = (CountryHelper.getCountryIndex(_countryCode) - 1) * 5
                + 1;
        final DatabaseManager _helper = new DatabaseManager(this);

        _helper.open();

        final Cursor cursor = new FavoriteSpotDao(_helper.database).findByPage(_countryCode);
        cursor.moveToFirst();

        final int _cnt = cursor.getCount();
        // At most five rows are read, one per slot.
        final int _num = (5 < _cnt) ? 5 : _cnt;

        for(int i = 0; i < _num; i++) {
            final Place _place = FavoriteSpotDao.fromCursor(cursor);

            Map<String, String> map = new HashMap<String, String>();
            map.put("Name", _place.name.trim());
            map.put("Address", _place.address.trim());
            // Row index is the id minus the block start, e.g. id 13 with start 11 fills row 2. The
            // cursor must hold only ids from _start to _start + 4, or set throws
            // IndexOutOfBoundsException.
            this.favorites.set((_place.id - _start), map);

            cursor.moveToNext();
        }

        cursor.close();
        _helper.close();

        ((SimpleAdapter) ((ListView) findViewById(R.id.activity_favorite_list_view)).getAdapter())
                .notifyDataSetChanged();
    }
}
