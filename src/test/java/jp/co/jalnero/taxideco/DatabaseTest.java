/*
 * Robolectric tests that open the app's database through DatabaseManager and query it with the
 * DAOs. The first saves favourites at chosen ids, checks which ones each country's page query
 * returns and that coordinates survive a round trip. The second writes old-version files by hand
 * with raw SQLite, then checks that opening them through the app upgrades the schema and keeps the
 * rows.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.FavoriteSpotDao;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.model.HistoryEntry;
import jp.co.jalnero.taxideco.model.Place;

/** The favourites' id blocks, their text coordinates and the upgrade of old databases. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachCountryReadsItsBlockOfFiveIds() {
        DatabaseManager db = new DatabaseManager(context).open();
        FavoriteSpotDao dao = new FavoriteSpotDao(db.database);
        // Ids sit at block edges: with blocks of five in the order jp, hk, mo, sg, tw, th, id 5
        // ends jp, 6 starts hk, 11 starts mo, and 26 and 30 bound th.
        for (int id : new int[]{1, 5, 6, 10, 11, 26, 30}) {
            Place p = new Place();
            p.id = id;
            p.name = "n" + id;
            p.address = "a";
            p.latitude = -33.8688;
            p.longitude = 151.2093;
            // Every row is saved as jp, yet each country gets its own ids back, so the page is
            // chosen by id range, not by this column.
            p.country = "jp";
            dao.save(p);
        }
        assertEquals("[1, 5]", ids(dao.findByPage("jp")));
        assertEquals("[6, 10]", ids(dao.findByPage("hk")));
        assertEquals("[11]", ids(dao.findByPage("mo")));
        // tw's block is 21 to 25, where nothing was saved.
        assertEquals("[]", ids(dao.findByPage("tw")));
        assertEquals("[26, 30]", ids(dao.findByPage("th")));
        // An unknown code falls back to jp's block, 1 to 5.
        assertEquals("[1, 5]", ids(dao.findByPage("xx")));

        Cursor c = dao.findById(30);
        c.moveToFirst();
        Place p = FavoriteSpotDao.fromCursor(c);
        // Delta 0: the stored coordinates must read back exactly, negative values included.
        assertEquals(-33.8688, p.latitude, 0);
        assertEquals(151.2093, p.longitude, 0);
        c.close();
        db.close();
    }

    @Test
    public void versionOneAndTwoDatabasesAreUpgraded() {
        // Version 1 schema: coordinates as text and no country column.
        old(1, "CREATE TABLE FavoriteSpot (id INTEGER PRIMARY KEY, name TEXT NOT NULL, address TEXT NOT NULL,"
                + " latitude TEXT NOT NULL, longitude TEXT NOT NULL, last_update TEXT NOT NULL)",
                "INSERT INTO FavoriteSpot VALUES (2, 'Home', 'Minato', '35.6586', '139.7454', 't')");
        // The version 1 row has no country, so the upgrade must give it jp; id 2 lies in jp's
        // block 1 to 5, so jp's page finds it.
        Place home = upgraded("jp");
        assertEquals("jp", home.country);
        assertEquals(35.6586, home.latitude, 0);
        assertEquals(139.7454, home.longitude, 0);

        // Removes the upgraded file so the next old() call creates a fresh version 2 database.
        context.deleteDatabase("taxideco.db");
        old(2, "CREATE TABLE FavoriteSpot (id INTEGER PRIMARY KEY, name TEXT NOT NULL, address TEXT NOT NULL,"
                + " latitude TEXT NOT NULL, longitude TEXT NOT NULL, last_update TEXT NOT NULL,"
                + " country TEXT NOT NULL)",
                "INSERT INTO FavoriteSpot VALUES (7, 'Peak', 'The Peak', '22.2759', '114.1455', 't', 'hk')");
        // Version 2 already has a country column, and its hk value must survive; id 7 sits in hk's
        // block 6 to 10.
        assertEquals("hk", upgraded("hk").country);
    }

    /**
     * Writes a database file straight at the app's path with the given schema, rows and
     * user_version, so DatabaseManager sees an old version on its next open.
     */
    private void old(int version, String... sql) {
        File file = context.getDatabasePath("taxideco.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(version);
        db.close();
    }

    /** Opens the old file through the app, reads the country's one favourite and keeps a search. */
    private Place upgraded(String country) {
        DatabaseManager db = new DatabaseManager(context).open();
        // Version 3 is what the app's open produces from either old version.
        assertEquals(3, db.database.getVersion());
        Cursor c = new FavoriteSpotDao(db.database).findByPage(country);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        Place p = FavoriteSpotDao.fromCursor(c);
        c.close();

        // Saving and reading back a search history entry shows that the upgrade also left a usable
        // history table for this country.
        SearchHistoryDao history = new SearchHistoryDao(db.database);
        HistoryEntry e = new HistoryEntry();
        e.modelName = "model";
        e.type = "UNKNOWN";
        e.value = "Tokyo Tower";
        e.country = country;
        history.save(e);
        Cursor h = history.queryHistory(country, 0, 20);
        assertEquals(1, h.getCount());
        h.close();
        db.close();
        return p;
    }

    /**
     * Collects the id column in cursor order and closes the cursor, giving strings such as [1, 5]
     * to compare.
     */
    private static String ids(Cursor c) {
        List<Integer> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getInt(c.getColumnIndex("id")));
        }
        c.close();
        return ids.toString();
    }
}
