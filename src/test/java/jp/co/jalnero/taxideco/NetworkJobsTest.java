package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.model.HistoryEntry;
import standin.StandInServer;

/**
 * Map picks, address search and contact through the stand-in of the geocoding and app services
 * (goal info's address is in ResultScreenTest), and the rules of GeocodeTask they rest on: user language, then English, then
 * the keyword service; the country's own result dropped; convert for ja/en users outside jp; a
 * failed request reported as null.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @Before
    public void server() {
        AppRunner.startServer();
    }

    /** A search lists the match without the country, saves history; a tap shows it. */
    @Test
    public void searchListsSavesAndShowsTheSpot() {
        SpotActivity spot = AppRunner.spotScreen(0);
        ListFragment list = search(spot, "Tokyo Tower");
        assertEquals("[4 Chome-2-8 Shibakoen, Minato City, Tokyo]", rows(list).toString());

        DatabaseManager db = new DatabaseManager(spot);
        db.open();
        Cursor c = new SearchHistoryDao(db.database).queryHistory("jp", 0, 20);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        HistoryEntry saved = SearchHistoryDao.fromCursor(c);
        assertEquals("Tokyo Tower", saved.value);
        assertEquals(1, saved.resultCount);
        db.close();

        list.getListView().performItemClick(null, 0, 0);
        AppRunner.idle();
        Marker m = AppRunner.map(spot, "SPOT_MAP_FRAGMENT").getInfoWindowMarker();
        assertEquals("4 Chome-2-8 Shibakoen, Minato City, Tokyo", m.c());
        assertEquals(new LatLng(35.6586, 139.7454), m.b());
    }

    /** GeocodeTask: the keyword service after geocoding, the country's own result dropped, nothing found. */
    @Test
    public void geocodingFallsBackToKeywordsAndDropsTheCountry() {
        SpotActivity spot = AppRunner.spotScreen(0);
        setLanguage(spot, "ja");
        assertEquals("[東京都港区芝公園4丁目2-8]", rows(search(spot, "Tokyo Tower")).toString());
        assertEquals("[東京タワー]", rows(search(spot, "Tower Tokyo")).toString());

        List<String> all = rows(search(spot, "日本"));
        assertEquals(14, all.size());
        assertTrue(all.contains("東京駅"));
        assertFalse(all.contains("日本"));

        search(spot, "xyzzy");
        assertEquals(spot.getString(R.string.fragment_spot_address_not_found),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Search outside jp: a ja or en user's text goes through convert first. The texts hold more
     * than the place's name, which only convert reduces to the local name; geocoding and the
     * keyword service alone find nothing for them.
     */
    @Test
    public void jaAndEnUsersOutsideJapanGoThroughConvert() {
        SpotActivity spot = AppRunner.spotScreen(4);
        assertEquals("[No. 7, Section 5, Xinyi Rd, Xinyi District, Taipei City]",
                rows(search(spot, "Taipei 101 Observatory")).toString());
        setLanguage(spot, "ja");
        assertEquals("[台北市士林区至善路二段221号]", rows(search(spot, "国立故宮博物院まで")).toString());
    }

    /** A long press and the pin button each put a marker titled with the nearest address. */
    @Test
    public void longPressAndPinMarkTheNearestAddress() {
        SpotActivity spot = AppRunner.spotScreen(0);
        setLanguage(spot, "ja");
        GoogleMap map = AppRunner.map(spot, "SPOT_MAP_FRAGMENT");
        LatLng station = new LatLng(35.6812, 139.7671);
        Marker m = pick(map, () -> map.longPress(station));
        assertEquals("東京都千代田区丸の内1丁目", m.c());
        assertEquals(station, m.b());

        map.a(CameraUpdateFactory.newLatLngZoom(new LatLng(35.659, 139.745), 16f));
        m = pick(map, () -> spot.findViewById(R.id.activity_spot_content_sub_button_pin).performClick());
        assertEquals("東京都港区芝公園4丁目2-8", m.c());
        assertEquals(1, map.getMarkers().size());
    }

    /** The message reaches the contact service with the footer; with the server down, an error. */
    @Test
    public void contactSendsTheMessageOrReportsTheError() throws Exception {
        SpotActivity spot = AppRunner.spotScreen(0);
        ListView drawer = spot.findViewById(R.id.activity_spot_drawer_list);
        drawer.performItemClick(null, 5, 5);
        Activity contact = AppRunner.follow(spot);
        String text = "Great app " + System.nanoTime();
        ((TextView) contact.findViewById(R.id.activity_contact_edit_text_message)).setText(text);

        assertEquals(contact.getString(R.string.activity_contact_message_thank_you), send(contact));
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))),
                StandardCharsets.UTF_8);
        assertTrue(log.contains(text + "\n\n---------------------------------\n"
                + "Android Version: " + Build.VERSION.SDK_INT + "\nLanguage: en\ncountry: jp\n"));

        StandInServer.stop();
        try {
            assertEquals(contact.getString(R.string.app_common_error), send(contact));
        } finally {
            StandInServer.start();
        }
    }

    /**
     * GeocodeTask asks in English when the user's language gave nothing. The stand-in finds the
     * same places whatever the language, so a tiny server that knows the place in English only
     * takes its place for this test.
     */
    @Test
    public void geocodingRetriesInEnglish() throws Exception {
        SpotActivity spot = AppRunner.spotScreen(0);
        setLanguage(spot, "ja");
        char[] pw = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(Paths.get(System.getProperty("standin.keystore"))), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        StandInServer.stop();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", x -> {
            byte[] b = (x.getRequestURI().toString().contains("language=en")
                    ? "{\"results\":[{\"formatted_address\":\"Pier 9, Tokyo\",\"address_components\":[],\"geometry\":{\"location\":{\"lat\":35.6,\"lng\":139.8}}}]}"
                    : "{\"results\":[]}").getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        try {
            assertEquals("[Pier 9, Tokyo]", rows(search(spot, "Pier 9")).toString());
        } finally {
            server.stop(0);
            StandInServer.start();
        }
    }

    /** A failed request is reported as null: the search and the long press show their error toasts. */
    @Test
    public void failedRequestsShowErrors() {
        SpotActivity spot = AppRunner.spotScreen(0);
        GoogleMap map = AppRunner.map(spot, "SPOT_MAP_FRAGMENT");
        StandInServer.stop();
        try {
            search(spot, "Tokyo Tower");
            assertEquals(spot.getString(R.string.error_address_search_failure),
                    ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            map.longPress(new LatLng(35.6812, 139.7671));
            AppRunner.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(spot.getString(R.string.error_map_reverse_geocoding_failure),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(map.getMarkers().isEmpty());
        } finally {
            StandInServer.start();
        }
    }

    // ---- helpers ----

    private static void setLanguage(Activity a, String lang) {
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString("setting_preference_lang", lang).commit();
    }

    /** Types the text into the spot screen's search box, submits it and waits for the answer. */
    private static ListFragment search(SpotActivity spot, String text) {
        Toolbar bar = spot.findViewById(R.id.activity_spot_content_main_toolbar);
        SearchView box = (SearchView) bar.getMenu().findItem(R.id.action_menu_spot_search).getActionView();
        ShadowToast.reset();
        box.setQuery(text, true);
        AppRunner.idle();
        ListFragment list = (ListFragment) spot.getFragmentManager().findFragmentByTag("SPOT_ADDRESS_FRAGMENT");
        AppRunner.await(() -> list.getListAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
        return list;
    }

    /** Taps send on the contact screen and returns the toast it shows. */
    private static String send(Activity contact) {
        ShadowToast.reset();
        contact.findViewById(R.id.activity_contact_button_message).performClick();
        AppRunner.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> rows(ListFragment list) {
        ListAdapter adapter = list.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    /** Does the touch, waits for the reverse geocoding and returns the marker it put. */
    private static Marker pick(GoogleMap map, Runnable touch) {
        touch.run();
        AppRunner.idle();
        AppRunner.await(() -> map.getInfoWindowMarker() != null);
        return map.getInfoWindowMarker();
    }
}
