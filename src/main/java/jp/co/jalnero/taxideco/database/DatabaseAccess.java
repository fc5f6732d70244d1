/*
 * Base class for the DAOs. It holds the SQLiteDatabase that subclasses run their queries on.
 */
package jp.co.jalnero.taxideco.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccess {
    protected SQLiteDatabase database;

    protected DatabaseAccess(SQLiteDatabase database) {
        this.database = database;
    }

}
