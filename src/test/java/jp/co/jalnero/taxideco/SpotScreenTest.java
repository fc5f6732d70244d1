/*
 * Exercises the spot screen under Robolectric, where a start and a goal are chosen on a map before
 * the result screen opens. firstSpot() picks a country on the first-run list and returns a
 * controller that is not yet created, so tests can step the lifecycle themselves; other tests
 * start from AppRunner.spotScreen. Rows saved directly through the DAOs feed the history and
 * favourite lists, and the helpers read the toolbar title, drawer icon, fragment lists and search
 * view. The tests cover first-run guidance, the remembered camera, choosing start and goal, the
 * lists, the drawer, and back handling, including after recreation.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import jp.co.jalnero.taxideco.Activities.*;
import jp.co.jalnero.taxideco.database.*;
import jp.co.jalnero.taxideco.dialog.DialogHolderFragment;
import jp.co.jalnero.taxideco.model.HistoryEntry;
import jp.co.jalnero.taxideco.model.Place;

/** The spot screen: first run, start and goal, history, favourites, drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class SpotScreenTest {

    /**
     * Where the current-location start lands when no device location is set, as
     * locationArrivingWhilePausedIsShownOnResume shows.
     */
    static final LatLng FALLBACK = new LatLng(35.689586, 139.692122);
    static final LatLng TOWER = new LatLng(35.6586, 139.7454);
    static final LatLng SKYTREE = new LatLng(35.7101, 139.8107);

    @Before
    public void server() {
        AppRunner.startServer();
    }

    /** First start: picks the country; the spot screen it starts, not yet created. */
    private static ActivityController<SpotActivity> firstSpot(int country) {
        Activity list = AppRunner.launch();
        ((ListView) list.findViewById(android.R.id.list)).performItemClick(null, country, country);
        AppRunner.idle();
        // Built from the intent the list started but not yet created, so each test can drive only
        // the lifecycle steps it needs.
        return Robolectric.buildActivity(SpotActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private static GoogleMap map(Activity spot) {
        return AppRunner.map(spot, "SPOT_MAP_FRAGMENT");
    }

    private static String title(Activity spot) {
        return ((Toolbar) spot.findViewById(R.id.activity_spot_content_main_toolbar)).getTitle().toString();
    }

    private static boolean drawerIndicator(Activity spot) {
        // The search test shows this is false while the search is open and true again once it
        // closes.
        return ((Toolbar) spot.findViewById(R.id.activity_spot_content_main_toolbar))
                .getNavigationIcon() instanceof DrawerArrowDrawable;
    }

    private static ListView list(Activity spot, String tag) {
        // Finds a list by its fragment tag; if that tag is missing, the cast gives null and
        // getListView throws.
        return ((ListFragment) spot.getFragmentManager().findFragmentByTag(tag)).getListView();
    }

    private static SearchView searchView(Activity spot) {
        return (SearchView) MenuItemCompat.getActionView(
                shadowOf(spot).getOptionsMenu().findItem(R.id.action_menu_spot_search));
    }

    private static void back(Activity spot) {
        // Sends both the down and the up event, as a real key press does, then idles so the back
        // handling has run.
        spot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        spot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.idle();
    }

    @Test
    public void firstRunShowsGuideThenLocationAndLaterRunsSkipIt() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(TOWER.latitude);
        here.setLongitude(TOWER.longitude);
        // A GPS fix at Tokyo Tower, so the first-run start marker sits there rather than at
        // FALLBACK.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<SpotActivity> c = firstSpot(0).create();
        SpotActivity spot = c.get();
        AppRunner.idle();
        // Right after create, the first-run guide fragment is present and the lower bar is still
        // invisible.
        assertNotNull(spot.getFragmentManager().findFragmentByTag("SPOT_INIT_FRAGMENT"));
        assertEquals(View.INVISIBLE, spot.findViewById(R.id.activity_spot_content_sub).getVisibility());
        c.start().postCreate(null).resume().visible();
        AppRunner.idle();
        GoogleMap m = map(spot);
        Marker start = m.getInfoWindowMarker();
        assertEquals("Current location", start.c());
        assertEquals("Start", start.getSnippet());
        assertEquals(TOWER, start.b());
        assertEquals(TOWER, m.a().target);

        // Moves the camera to Skytree at zoom 12 and pauses. The next launch skips the guide and
        // opens the spot screen at that camera, with no markers and the start prompt.
        m.a(CameraUpdateFactory.newLatLngZoom(SKYTREE, 12f));
        c.pause();
        SpotActivity next = (SpotActivity) AppRunner.launch();
        assertTrue(map(next).getMarkers().isEmpty());
        assertEquals(SKYTREE, map(next).a().target);
        assertEquals(12f, map(next).a().zoom, 0);
        assertEquals("Select start", title(next));
        assertEquals("Choose the start on the map.", ShadowToast.getTextOfLatestToast());
        assertTrue(((Button) next.findViewById(R.id.activity_spot_content_sub_button_text))
                .getText().toString().endsWith("Choose the start on the map."));
    }

    @Test
    public void locationArrivingWhilePausedIsShownOnResume() {
        // Paused right after resume, the screen has no map fragment yet; the start at FALLBACK
        // shows up only after the next resume.
        ActivityController<SpotActivity> c = firstSpot(0).create().start().postCreate(null).resume().pause();
        AppRunner.idle();
        assertNull(c.get().getFragmentManager().findFragmentByTag("SPOT_MAP_FRAGMENT"));
        c.resume();
        AppRunner.idle();
        assertEquals(FALLBACK, map(c.get()).getInfoWindowMarker().b());
    }

    @Test
    public void startThenGoalOpensTheResult() {
        SpotActivity spot = AppRunner.spotScreen(0);
        Button text = spot.findViewById(R.id.activity_spot_content_sub_button_text);
        GoogleMap m = map(spot);
        assertEquals(FALLBACK, m.a().target);
        // The long press looks up the address, and the bottom button text shows it once the marker
        // appears.
        m.longPress(TOWER);
        AppRunner.await(() -> m.getInfoWindowMarker() != null);
        assertTrue(text.getText().toString().contains("Shibakoen"));

        // Confirming the marker makes it the start and moves on to choosing the goal; no screen is
        // started yet.
        m.tapInfoWindow();
        AppRunner.idle();
        assertEquals("Select goal", title(spot));
        assertEquals("Choose the goal on the map.", ShadowToast.getTextOfLatestToast());
        assertTrue(text.getText().toString().endsWith("Choose the goal on the map."));
        assertNull(shadowOf(spot).getNextStartedActivity());

        m.a(CameraUpdateFactory.newLatLngZoom(SKYTREE, 16f));
        // The pin button drops the goal marker at the camera's target, which is Skytree here
        // because the camera was just moved there.
        spot.findViewById(R.id.activity_spot_content_sub_button_pin).performClick();
        AppRunner.await(() -> m.getInfoWindowMarker() != null);
        assertEquals("Goal", m.getInfoWindowMarker().getSnippet());
        // Tapping the text opens the result screen, with the start and goal passed as
        // CalculationCondition_ extras.
        text.performClick();
        Intent result = shadowOf(spot).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Bundle e = result.getExtras();
        assertTrue(e.getString("CalculationCondition_StartName").contains("Shibakoen"));
        assertEquals(TOWER.latitude, e.getDouble("CalculationCondition_StartLatitude"), 0);
        assertTrue(e.getString("CalculationCondition_GoalName").contains("Oshiage"));
        assertEquals(SKYTREE.longitude, e.getDouble("CalculationCondition_GoalLongitude"), 0);
        Calendar now = Calendar.getInstance();
        // The hour and minute are the current time; the tolerance of one minute allows for the
        // clock ticking during the test.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
                e.getInt("CalculationCondition_Hour") * 60 + e.getInt("CalculationCondition_Minute"), 1);
    }

    @Test
    public void searchIconListsHistoryAndATapFillsTheBox() throws Exception {
        SpotActivity spot = AppRunner.spotScreen(0);
        DatabaseManager db = new DatabaseManager(spot).open();
        for (String row : new String[] {"jp Tokyo Tower", "hk Victoria Peak", "jp Shibuya"}) {
            HistoryEntry h = new HistoryEntry();
            h.country = row.substring(0, 2);
            h.value = row.substring(3);
            h.modelName = "model";
            h.type = "UNKNOWN";
            new SearchHistoryDao(db.database).save(h);
            // Spaces the saves apart, so the newest-first order checked below does not depend on
            // equal save times.
            Thread.sleep(5);
        }
        db.close();
        SearchView search = searchView(spot);
        search.setIconified(false);
        AppRunner.idle();
        ListView history = list(spot, "SPOT_HISTORY_FRAGMENT");
        // Only the two jp rows are listed, newest first, so position 1 is Tokyo Tower.
        assertEquals(2, history.getCount());
        assertEquals("Shibuya", history.getItemAtPosition(0));
        // While the search is open, the navigation icon is not the drawer arrow.
        assertFalse(drawerIndicator(spot));

        history.performItemClick(null, 1, 1);
        AppRunner.idle();
        assertEquals("Tokyo Tower", search.getQuery().toString());
        // A tapped row only fills the query box; no address list is opened.
        assertNull(spot.getFragmentManager().findFragmentByTag("SPOT_ADDRESS_FRAGMENT"));
        search.setIconified(true); // clears the text
        search.setIconified(true); // closes
        AppRunner.idle();
        assertTrue(drawerIndicator(spot));
    }

    @Test
    public void favouriteMenuListsTheCountrysFavouritesAndShowsOne() {
        SpotActivity spot = AppRunner.spotScreen(0);
        DatabaseManager db = new DatabaseManager(spot).open();
        String[] names = {"Home", "Peak"};
        for (int i = 0; i < 2; i++) {
            Place p = new Place();
            p.id = 2 + 5 * i; // jp holds ids 1-5, hk 6-10
            p.name = names[i];
            p.address = names[i];
            p.country = i == 0 ? "jp" : "hk";
            p.latitude = TOWER.latitude;
            p.longitude = TOWER.longitude;
            new FavoriteSpotDao(db.database).save(p);
        }
        db.close();
        // Only favourites of the current country are listed, so Peak, saved for hk, is left out.
        shadowOf(spot).clickMenuItem(R.id.action_menu_spot_favorite);
        AppRunner.idle();
        ListView favourites = list(spot, "SPOT_FAVORITE_FRAGMENT");
        assertEquals(1, favourites.getCount());
        assertEquals("Home", favourites.getItemAtPosition(0));

        favourites.performItemClick(null, 0, 0);
        AppRunner.idle();
        // Choosing a favourite closes the list and moves the map's a().target and its info-window
        // marker to that place.
        assertNull(spot.getFragmentManager().findFragmentByTag("SPOT_FAVORITE_FRAGMENT"));
        GoogleMap m = map(spot);
        assertEquals(TOWER, m.a().target);
        assertEquals("Home", m.getInfoWindowMarker().c());
        assertEquals(TOWER, m.getInfoWindowMarker().b());
    }

    @Test
    public void closingPopsOnlyTheTopList() {
        SpotActivity spot = AppRunner.spotScreen(0);
        searchView(spot).setIconified(false);
        // The favourite list is opened on top of the history list, and the home item removes only
        // the favourite list.
        shadowOf(spot).clickMenuItem(R.id.action_menu_spot_favorite);
        AppRunner.idle();
        shadowOf(spot).clickMenuItem(android.R.id.home);
        AppRunner.idle();
        FragmentManager f = spot.getFragmentManager();
        assertNull(f.findFragmentByTag("SPOT_FAVORITE_FRAGMENT"));
        assertTrue(f.findFragmentByTag("SPOT_HISTORY_FRAGMENT").isVisible());
    }

    @Test
    public void drawerShowsTheCountryAndOpensItsScreens() {
        // Position 4 is the country whose drawer shows the Taiwan photo, flag and name.
        ActivityController<SpotActivity> c = firstSpot(4).setup();
        AppRunner.idle();
        SpotActivity spot = c.get();
        assertEquals(R.drawable.drawer_photo_taiwan, shadowOf(
                spot.findViewById(R.id.activity_spot_drawer_country).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_flag_taiwan, shadowOf(((ImageView) spot.findViewById(
                R.id.activity_spot_drawer_country_flag)).getDrawable()).getCreatedFromResId());
        assertEquals("Taiwan",
                ((TextView) spot.findViewById(R.id.activity_spot_drawer_country_name)).getText().toString());
        ListView items = spot.findViewById(R.id.activity_spot_drawer_list);
        Class<?>[] screens = {FavoriteActivity.class, SearchHistoryActivity.class,
                SettingActivity.class, AboutActivity.class, ContactActivity.class};
        // Drawer rows 1 to 5 open these screens in this order; row 0 is tested below.
        for (int i = 1; i <= 5; i++) {
            items.performItemClick(null, i, i);
            assertEquals(screens[i - 1].getName(),
                    shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
        }

        map(spot).tapInfoWindow(); // the start is chosen
        AppRunner.idle();
        // Row 0 is tried with a start already chosen, so the new screen shows whether that start
        // was dropped.
        items.performItemClick(null, 0, 0); // start over
        c.pause();
        SpotActivity again = AppRunner.follow(spot);
        GoogleMap m = map(again);
        assertEquals("Current location", m.getInfoWindowMarker().c()); // first run again
        m.tapInfoWindow();
        AppRunner.idle();
        assertEquals("Select goal", title(again)); // taken as the start, not the goal
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backWithAStartReturnsToChoosingIt() {
        SpotActivity spot = AppRunner.spotScreen(0);
        GoogleMap m = map(spot);
        m.tapInfoWindow();
        AppRunner.idle();
        // The camera is moved first, so the checks show that the first back restores the start's
        // position rather than keeping the current camera.
        m.a(CameraUpdateFactory.newLatLngZoom(SKYTREE, 10f));
        back(spot);
        // The first back undoes the chosen start; the second, with nothing chosen, finishes the
        // screen.
        assertFalse(spot.isFinishing());
        assertEquals("Select start", title(spot));
        assertEquals(FALLBACK, m.a().target);
        assertEquals("Current location", m.getInfoWindowMarker().c());
        assertEquals("Choose the start on the map.", ShadowToast.getTextOfLatestToast());
        back(spot);
        assertTrue(spot.isFinishing());
    }

    @Test
    public void screenRecreatedFromSavedStateTakesBackMenuAndItsHeldDialog() {
        ActivityController<SpotActivity> c = firstSpot(0).setup();
        AppRunner.idle();
        DialogHolderFragment held = new DialogHolderFragment();
        held.dialog = new Dialog(c.get());
        // Puts a plain dialog under the error-dialog tag, so the recreation runs with it in the
        // saved state.
        held.show(c.get().getSupportFragmentManager(), "ERROR_DIALOG_FRAGMENT");
        AppRunner.idle();
        SpotActivity again = c.recreate().get();
        AppRunner.idle();
        // Recreated with the dialog held, the screen starts another SpotActivity.
        assertEquals(SpotActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.onCreateOptionsMenu(new MenuBuilder(again)); // the menu key: no toolbar to tap
        shadowOf(again).clickMenuItem(R.id.action_menu_spot_favorite);
        shadowOf(again).clickMenuItem(android.R.id.home);
        // The menu, home and back still work on the recreated screen, and back finishes it.
        back(again);
        assertTrue(again.isFinishing());
    }
}
