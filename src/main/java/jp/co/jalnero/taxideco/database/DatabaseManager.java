/*
 * Owns a TaxiDecoOpenHelper. open fills the public database field with a writable database for
 * building DAOs, and close closes the helper. Call open before reading database.
 */
package jp.co.jalnero.taxideco.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    public SQLiteDatabase database;
    protected final Context context;
    protected TaxiDecoOpenHelper helper;

    public DatabaseManager(Context context) {
        this.context = context;
        this.helper = new TaxiDecoOpenHelper(this.context);
    }

    public final DatabaseManager open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public final void close() {
        helper.close();
    }

}
