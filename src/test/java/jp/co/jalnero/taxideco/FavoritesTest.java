/*
 * End-to-end Robolectric tests that begin at the spot screen of a fresh first run, open the
 * favourites list from the drawer, and drive the naming dialog, the editor map, the details screen
 * and selection mode through real clicks. AppRunner.follow moves between screens by building
 * whatever activity the last one started, and await polls for work done on background threads.
 * Each list has five slots, and a slot's database id is its country's first id plus the slot
 * index, which place() reads back directly.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.jalnero.taxideco.Activities.FavoriteActivity;
import jp.co.jalnero.taxideco.Activities.FavoriteDetailsActivity;
import jp.co.jalnero.taxideco.Activities.FavoriteEditSpotActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.model.Place;

/** Favourites list, spot editor and details, reached from the spot screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Point long-pressed on the editor map in several tests; the saved favourite must keep its
     * latitude.
     */
    static final LatLng TOWER = new LatLng(35.6586, 139.7454);

    @Before
    public void server() {
        // Each test needs the server that answers the app's geocoding and service calls before the
        // first screen starts.
        AppRunner.startServer();
    }

    @Test
    public void emptySlotAsksForANameThenOpensTheEditor() {
        // Country index 0 is jp, so the list title is Japan and all five rows start empty.
        FavoriteActivity list = favorites(AppRunner.spotScreen(0));
        assertEquals("Japan", ((TextView) list.findViewById(R.id.activity_favorite_list_title)).getText());
        for (int i = 0; i < 5; i++) {
            assertEquals(list.getString(R.string.activity_favorite_list_item_no_data), row(list, i).get("Address"));
        }
        // A blank name starts no activity, so name() returns null, and a toast asks for a name.
        assertNull(name(list, 2, "   "));
        assertEquals(list.getString(R.string.activity_favorite_message_required), ShadowToast.getTextOfLatestToast());
        // 51 characters is one over the limit.
        assertNull(name(list, 2, "x".repeat(51)));
        assertEquals(list.getString(R.string.activity_favorite_message_length), ShadowToast.getTextOfLatestToast());

        // Fifty characters padded with a space on each side are accepted and trimmed, so the
        // length check runs on trimmed text: 52 raw characters pass here while 51 real ones
        // failed.
        Intent edit = name(list, 2, " " + "x".repeat(50) + " ");
        assertEquals(FavoriteEditSpotActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("x".repeat(50), edit.getStringExtra("Name"));
        // The editor learns which slot to fill from the Position extra.
        assertEquals(2, edit.getIntExtra("Position", -1));
    }

    @Test
    public void editorSavesTheLongPressedSpotIntoTheSlot() {
        FavoriteActivity list = favorites(AppRunner.spotScreen(0));
        name(list, 1, "Home");
        FavoriteEditSpotActivity editor = AppRunner.follow(list);
        // The editor opens with a toast asking for a favourite location, and its map starts at the
        // application's default coordinates.
        assertEquals(editor.getString(R.string.map_select_favorite_location_message), ShadowToast.getTextOfLatestToast());
        AppEnvironment app = (AppEnvironment) editor.getApplication();
        GoogleMap map = AppRunner.map(editor, "SPOT_MAP_FRAGMENT");
        assertEquals(new LatLng(app.defaultLatitude, app.defaultLongitude), map.a().target);

        map.longPress(TOWER);
        // The address for the pressed point is fetched on a background thread, so the test polls
        // until a marker shows its info window instead of idling once.
        AppRunner.await(() -> map.getInfoWindowMarker() != null);
        String address = map.getInfoWindowMarker().c();
        assertTrue(address, address.contains("Shibakoen"));
        // Tapping the info window confirms the spot, saves the slot and returns to the list.
        map.tapInfoWindow();
        list = AppRunner.follow(editor);
        assertEquals("Home", row(list, 1).get("Name"));
        assertEquals(address, row(list, 1).get("Address"));
        // Slot 1 in jp's block, which starts at id 1, is id 2; the row stores the country and the
        // exact latitude.
        Place saved = place(list, 2);
        assertEquals("jp", saved.country);
        assertEquals(TOWER.latitude, saved.latitude, 1e-9);
    }

    @Test
    public void editorSearchHistoryTextButtonPinAndBack() {
        FavoriteActivity list = favorites(AppRunner.spotScreen(0));
        name(list, 0, "Work");
        FavoriteEditSpotActivity editor = AppRunner.follow(list);
        SearchView search = search(editor);
        // Submitting the query (true) shows the address list through SpotSearchQueryListener.
        search.setQuery("Tokyo Station", true);
        AppRunner.idle();
        ListView found = editor.findViewById(android.R.id.list);
        AppRunner.await(() -> found.getCount() > 0);
        // Picking the first result puts a marker on the map for it.
        found.performItemClick(null, 0, 0);
        AppRunner.idle();
        GoogleMap map = AppRunner.map(editor, "SPOT_MAP_FRAGMENT");
        Marker marker = map.getInfoWindowMarker();
        assertEquals(35.6812, marker.b().latitude, 1e-4);
        // The text button under the map confirms the marker's spot through
        // SpotMapConfirmClickListener, without touching the info window.
        editor.findViewById(R.id.activity_favorite_edit_spot_content_sub_button_text).performClick();
        list = AppRunner.follow(editor);
        assertEquals(marker.c(), row(list, 0).get("Address"));

        name(list, 3, "Pin");
        editor = AppRunner.follow(list);
        GoogleMap pinMap = AppRunner.map(editor, "SPOT_MAP_FRAGMENT");
        // The pin button reverse-geocodes the map's centre, which in a new editor is the default
        // position.
        editor.findViewById(R.id.activity_favorite_edit_spot_content_sub_button_pin).performClick();
        AppRunner.await(() -> pinMap.getInfoWindowMarker() != null);
        assertTrue(pinMap.getInfoWindowMarker().c().contains("Yoyogi"));

        SearchView historySearch = search(editor);
        // The search icon opens the history list; the query submitted in the first editor is its
        // only entry, so history outlives that editor.
        historySearch.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        AppRunner.idle();
        ListView history = editor.findViewById(android.R.id.list);
        assertEquals(1, history.getCount());
        // Choosing the entry puts its text back into the search field.
        history.performItemClick(null, 0, 0);
        AppRunner.idle();
        assertEquals("Tokyo Station", historySearch.getQuery().toString());
        // Back leaves the editor without confirming a spot, so slot 3 keeps an empty name even
        // though the dialog gave it one.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list = AppRunner.follow(editor);
        assertEquals("", row(list, 3).get("Name"));
    }

    @Test
    public void longPressSelectsAndDeleteRemovesThatSlot() {
        FavoriteActivity list = favorites(AppRunner.spotScreen(0));
        list = add(list, 0, "Home", TOWER);
        list = add(list, 1, "Work", TOWER);
        Toolbar bar = list.findViewById(R.id.activity_favorite_toolbar);

        // Invokes the long-click listener directly to select row 0 and enter selection mode, whose
        // toolbar has its own title, a grey800 background and a visible delete item.
        rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
        assertEquals(list.getString(R.string.activity_favorite_title_selected), bar.getTitle());
        assertEquals(list.getResources().getColor(R.color.grey800), ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(bar.getMenu().findItem(R.id.action_favorite_menu_delete).isVisible());
        // Home in selection mode returns to normal mode instead of leaving the screen, so no
        // activity starts.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertEquals(list.getString(R.string.activity_favorite_title), bar.getTitle());
        assertFalse(bar.getMenu().findItem(R.id.action_favorite_menu_delete).isVisible());
        assertNull(shadowOf(list).getNextStartedActivity());

        rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
        // In selection mode a tap only moves the selection, so the delete below removes slot 1,
        // not the long-pressed slot 0.
        tap(list, 1);
        shadowOf(list).clickMenuItem(R.id.action_favorite_menu_delete);
        // Deleting restarts the list, which follow picks up.
        list = AppRunner.follow(list);
        assertEquals("Home", row(list, 0).get("Name"));
        assertEquals("", row(list, 1).get("Name"));
    }

    @Test
    public void detailsShowTheSpotAndDeleteAfterConfirmation() {
        FavoriteActivity list = add(favorites(AppRunner.spotScreen(0)), 4, "Tower", TOWER);
        // A tap on a filled slot opens its details instead of the name dialog.
        tap(list, 4);
        FavoriteDetailsActivity details = AppRunner.follow(list);
        assertEquals("Tower", ((TextView) details.findViewById(R.id.activity_favorite_details_name)).getText());
        assertEquals(row(list, 4).get("Address"),
                ((TextView) details.findViewById(R.id.activity_favorite_details_address)).getText().toString());
        GoogleMap map = AppRunner.map(details, "FAVORITE_SPOT_MAP_FRAGMENT");
        // The details map has one marker, at the saved point.
        assertEquals(TOWER, map.getMarkers().get(0).b());

        shadowOf(details).clickMenuItem(R.id.action_favorite_details_menu_delete);
        // Negative keeps the favourite: nothing starts, and id 5, slot 4 in jp's block, is still
        // stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertNotNull(place(details, 5));

        shadowOf(details).clickMenuItem(R.id.action_favorite_details_menu_delete);
        // Positive deletes it and goes back to the list, where slot 4 is empty and its row is gone
        // from the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = AppRunner.follow(details);
        assertEquals("", row(list, 4).get("Name"));
        assertNull(place(list, 5));
    }

    @Test
    public void twoCountriesKeepSeparateSlots() {
        // Slots are kept per country: the same slot index holds different favourites under jp and
        // hk.
        SpotActivity spot = AppRunner.spotScreen(0);
        FavoriteActivity shown = add(favorites(spot), 1, "Home", TOWER);
        assertEquals("Home", shownName(shown, 1));
        // Only the preference changes; the jp list already shown keeps its adapter until it is
        // started again.
        country(spot, "hk");
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(shown); // shown again: refilled in place
        // shownName forces a layout, so it reads what the view now shows: hk's empty slot 1.
        assertEquals("", shownName(shown, 1));
        FavoriteActivity list = favorites(spot);
        assertEquals("Hong Kong", ((TextView) list.findViewById(R.id.activity_favorite_list_title)).getText());
        assertEquals("", row(list, 1).get("Name"));
        list = add(list, 1, "Peak", new LatLng(22.2759, 114.1455));
        assertEquals("Peak", row(list, 1).get("Name"));
        // hk's block starts at 6, so slot 1 is id 7, saved with country hk.
        assertEquals("hk", place(list, 7).country);
        tap(list, 1);
        FavoriteDetailsActivity details = AppRunner.follow(list);
        assertEquals("Peak", ((TextView) details.findViewById(R.id.activity_favorite_details_name)).getText());

        // A long press on row 1 followed by delete with no tap removes the long-pressed slot.
        rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 1, 1);
        shadowOf(list).clickMenuItem(R.id.action_favorite_menu_delete);
        assertEquals("", row(AppRunner.follow(list), 1).get("Name"));
        country(spot, "jp");
        // Back under jp, slot 1 still holds Home: deleting hk's slot left the jp row alone.
        assertEquals("Home", row(favorites(spot), 1).get("Name"));
    }

    private static FavoriteActivity favorites(SpotActivity spot) {
        // Drawer item 1 is the favourites entry on the spot screen.
        ListView drawer = spot.findViewById(R.id.activity_spot_drawer_list);
        drawer.performItemClick(null, 1, 1);
        return AppRunner.follow(spot);
    }

    private static SearchView search(Activity editor) {
        Toolbar bar = editor.findViewById(R.id.activity_favorite_edit_spot_toolbar);
        // The SearchView is the action view of the editor toolbar's search item.
        return (SearchView) bar.getMenu().findItem(R.id.action_menu_favorite_search).getActionView();
    }

    private static void country(Activity a, String code) {
        // commit returns after the write, so the next read of the country preference sees the new
        // code.
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString("setting_preference_country", code).commit();
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.activity_favorite_list_view);
    }

    /** The name that the row shows once the list is laid out again. */
    private static String shownName(Activity list, int i) {
        ListView rows = rows(list);
        // getChildAt only returns rows that have been laid out, so the list is measured and laid
        // out at a fixed 480 by 800 to rebuild its children from the current adapter.
        rows.requestLayout();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return ((TextView) rows.getChildAt(i).findViewById(R.id.list_item2_value1)).getText().toString();
    }

    private static Map<?, ?> row(Activity list, int i) {
        // The adapter's items are the maps keyed by Name and Address behind each row.
        return (Map<?, ?>) rows(list).getAdapter().getItem(i);
    }

    private static void tap(Activity list, int i) {
        rows(list).performItemClick(null, i, i);
        // Idling runs what the click posted, such as showing the dialog, before the caller looks
        // for it.
        AppRunner.idle();
    }

    /** Taps the slot, types the name and presses OK; returns the screen started, if any. */
    private static Intent name(Activity list, int slot, String name) {
        tap(list, slot);
        // The dialog just opened by the tap; its edit text gets the name before OK is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_favorite_edit_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        // peek leaves the intent in place, so a later AppRunner.follow still finds and builds that
        // screen.
        return shadowOf(list).peekNextStartedActivity();
    }

    /** Fills the slot through the editor: long press, then the info window. */
    private static FavoriteActivity add(FavoriteActivity list, int slot, String name, LatLng at) {
        name(list, slot, name);
        FavoriteEditSpotActivity editor = AppRunner.follow(list);
        GoogleMap map = AppRunner.map(editor, "SPOT_MAP_FRAGMENT");
        // The long press drops a marker whose address is fetched in the background; the
        // info-window tap then saves it.
        map.longPress(at);
        AppRunner.await(() -> map.getInfoWindowMarker() != null);
        map.tapInfoWindow();
        return AppRunner.follow(editor);
    }

    private static Place place(Activity a, int id) {
        DatabaseManager db = new DatabaseManager(a).open();
        try (Cursor c = new FavoriteSpotDao(db.database).findById(id)) {
            // Null when no row has this id, as after a delete.
            return c.moveToFirst() ? FavoriteSpotDao.fromCursor(c) : null;
        } finally {
            // Closes the database even when reading fails; try-with-resources has already closed
            // the cursor.
            db.close();
        }
    }
}
