/*
 * Creates and upgrades the taxideco.db schema at version 3. FavoriteSpot is keyed by id and stores
 * its coordinates as text. SearchHistory is keyed by country and time_millis. onCreate builds the
 * current schema directly. onUpgrade runs every step whose version the old database is below, in
 * order, so a version 1 database gets both steps.
 */
package jp.co.jalnero.taxideco.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TaxiDecoOpenHelper extends SQLiteOpenHelper {
    public TaxiDecoOpenHelper(Context context) {
        super(context, "taxideco.db", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE FavoriteSpot (" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "address TEXT NOT NULL," +
                "latitude TEXT NOT NULL," +
                "longitude TEXT NOT NULL," +
                "last_update TEXT NOT NULL," +
                "country TEXT NOT NULL" +
                ");");

        database.execSQL("CREATE TABLE SearchHistory (" +
                "time_millis INTEGER NOT NULL," +
                "model_name TEXT NOT NULL," +
                "type TEXT NOT NULL," +
                "value TEXT NOT NULL," +
                "count INTEGER NOT NULL," +
                "country TEXT NOT NULL," +
                "PRIMARY KEY(country, time_millis)" +
                ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // SQLite needs a non-null default to add a NOT NULL column to a table that already has
            // rows. Favourites saved before this step get 'jp'.
            database.execSQL("ALTER TABLE FavoriteSpot ADD country TEXT NOT NULL DEFAULT 'jp'");
        }

        if (oldVersion < 3) {
            // This definition must stay identical to the one in onCreate, so upgraded and freshly
            // created databases match.
            database.execSQL("CREATE TABLE SearchHistory (" +
                    "time_millis INTEGER NOT NULL," +
                    "model_name TEXT NOT NULL," +
                    "type TEXT NOT NULL," +
                    "value TEXT NOT NULL," +
                    "count INTEGER NOT NULL," +
                    "country TEXT NOT NULL," +
                    "PRIMARY KEY(country, time_millis)" +
                    ");");
        }
    }
}
