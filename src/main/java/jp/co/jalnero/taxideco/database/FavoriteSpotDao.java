/*
 * Reads and writes the FavoriteSpot table through the inherited database. Favourites are grouped
 * in blocks of five ids, one block per country index from CountryHelper. save inserts a row whose
 * id the caller picks, and fromCursor turns the cursor's current row into a Place. The returned
 * cursors belong to the caller, who must close them.
 */
package jp.co.jalnero.taxideco.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.model.Place;

public final class FavoriteSpotDao extends DatabaseAccess {
    public FavoriteSpotDao(SQLiteDatabase database) {
        super(database);
    }

    public final Cursor findByPage(String country) {
        int pageIndex = CountryHelper.getCountryIndex(country);

        // Each country index maps to five consecutive ids. For example, index 2 gives start 6 and
        // end 10.
        int start = (pageIndex - 1) * 5 + 1;
        int end = start + 4;

        String[] columns = null;
        String selection = "? <= id and id <= ?";
        String[] selectionArgs = new String[]{String.valueOf(start), String.valueOf(end)};

        // Ordering by id returns the rows in slot order within the block.
        Cursor cursor = database.query("FavoriteSpot",
                columns, selection, selectionArgs,
                null, null,
                "id");

        return cursor;
    }

    public final Cursor findById(int id) {
        Cursor cursor;
        String[] columns = null;
        String selection = "id =  ?";
        String[] selectionArgs = new String[]{
                String.valueOf(id)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        cursor = database.query("FavoriteSpot", columns, selection, selectionArgs,
                groupBy, having, orderBy);
        return cursor;
    }

    /**
     * Stamps the current time as last_update and stores place.country; the caller supplies the id.
     */
    public final void save(Place place) {
        final Date now = new Date();
        // The fixed-width fields with milliseconds make these strings sort in time order when
        // compared as text.
        final String timestamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(now);
        // The timestamp is also written back into place.lastUpdate.
        place.lastUpdate = timestamp;

        ContentValues values = new ContentValues();
        values.put("id", place.id);
        values.put("name", place.name);
        values.put("address", place.address);
        values.put("latitude", place.latitude);
        values.put("longitude", place.longitude);
        values.put("last_update", place.lastUpdate);
        values.put("country", place.country);

        // insert does not replace rows. If the id already exists, the stored row stays as it was
        // and insert returns -1, which is discarded here.
        database.insert("FavoriteSpot", null, values);
    }

    public final boolean deleteById(int id) {
        // Returns true when at least one row was removed.
        return database.delete("FavoriteSpot",
                "id=" + id,
                null) > 0;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must move the cursor first.
     */
    public static Place fromCursor(Cursor c) {
        Place p = new Place();
        p.id = c.getInt(c.getColumnIndex("id"));
        p.name = c.getString(c.getColumnIndex("name"));
        p.address = c.getString(c.getColumnIndex("address"));
        // The coordinates are stored as TEXT, so they are parsed back here; a non-numeric value
        // throws NumberFormatException.
        p.latitude = Double.valueOf(c.getString(c.getColumnIndex("latitude")));
        p.longitude = Double.valueOf(c.getString(c.getColumnIndex("longitude")));
        p.lastUpdate = c.getString(c.getColumnIndex("last_update"));
        p.country = c.getString(c.getColumnIndex("country"));

        return p;
    }
}
