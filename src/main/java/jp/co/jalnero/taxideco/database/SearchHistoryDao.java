/*
 * Keeps a search history for each country in the SearchHistory table, ordered newest first by
 * time_millis. save skips blank values and removes any row with the same key or the same value
 * ignoring case. It then inserts the new row and trims the country's history to maxHistoryCount
 * rows. queryHistory pages through the list, and fromCursor maps a row to a HistoryEntry.
 */
package jp.co.jalnero.taxideco.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.jalnero.taxideco.locale.RegexUtil;
import jp.co.jalnero.taxideco.model.HistoryEntry;

public final class SearchHistoryDao extends DatabaseAccess {
    /**
     * The number of rows save keeps per country. It is static and mutable, so a new value applies
     * to later saves.
     */
    public static int maxHistoryCount = 20;

    public SearchHistoryDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Newest first.
     */
    public final Cursor queryHistory(String country, int offset, int limit) {
        final String sqlQuery = "SELECT * FROM SearchHistory" +
                " WHERE ? = country ORDER BY " +
                "time_millis" +
                " desc" +
                " LIMIT ? OFFSET ?";

        String[] selectionArgs = {
                country,
                String.valueOf(limit),
                String.valueOf(offset)};

        return database.rawQuery(sqlQuery, selectionArgs);
    }

    public final void save(HistoryEntry entry) {
        // 値が空なら記録しない
        if (RegexUtil.isBlank(entry.value))
            return;
        // The current time overwrites any timestamp the caller set. Together with country it forms
        // the primary key, so a row already at that key is deleted before the insert.
        entry.timestamp = System.currentTimeMillis();

        // 同一時刻のレコードを削除
        deleteEntry(entry.country, entry.timestamp);

        // 同一名称のレコードを削除
        {
            // COLLATE nocase treats "Shinjuku" and "shinjuku" as the same value. The older row is
            // dropped, so a repeated search moves back to the top.
            final String whereClause = "? = country and value COLLATE nocase = ?";
            final String[] whereArgs = {entry.country, entry.value};
            database.delete("SearchHistory", whereClause, whereArgs);
        }

        {
            // 挿入
            ContentValues values = new ContentValues();
            values.put("time_millis", entry.timestamp);
            values.put("model_name", entry.modelName);
            values.put("type", entry.type);
            values.put("value", entry.value);
            values.put("count", entry.resultCount);
            values.put("country", entry.country);
            database.insert("SearchHistory", null, values);
        }
        {
            // 最大記録数を超えている場合に古い記録を削除する
            Cursor cur = queryHistory(entry.country, maxHistoryCount, 1);
            // The query uses offset maxHistoryCount and limit 1, so it returns the 21st newest row
            // when the count is 20. No row means 20 or fewer remain and nothing is trimmed.
            if (cur.getCount() <= 0) {
                cur.close();
                return;
            }
            cur.moveToFirst();
            long nth = cur.getLong(cur.getColumnIndex("time_millis"));
            cur.close();

            // Deletes every row of the country from time 0 up to and including that 21st row. With
            // 25 rows, the 5 oldest go and the 20 newest stay.
            String whereClause = "? = country and ? <= time_millis and time_millis <= ?";
            String[] whereArgs = {
                    entry.country,
                    String.valueOf(0),
                    String.valueOf(nth)};
            database.delete("SearchHistory", whereClause, whereArgs);
        }
    }

    /**
     * Returns true when the country had any history rows to delete.
     */
    public final boolean deleteByCountry(String country) {
        String whereClause = "? = country";
        String[] whereArgs = new String[]{country};
        int count = database.delete("SearchHistory", whereClause, whereArgs);
        return count > 0;
    }

    /**
     * Removes the single row at this country and timestamp key. Returns true if it existed.
     */
    public final boolean deleteEntry(String country, long timestamp) {
        String whereClause = "? = country and time_millis = ?";
        String[] whereArgs = new String[]{country, String.valueOf(timestamp)};
        int count = database.delete("SearchHistory", whereClause, whereArgs);
        return count > 0;
    }

    /**
     * Reads the cursor's current row, which the caller must have positioned.
     */
    public static HistoryEntry fromCursor(Cursor c) {
        HistoryEntry entry = new HistoryEntry();
        entry.timestamp = c.getLong(c.getColumnIndex("time_millis"));
        entry.modelName = c.getString(c.getColumnIndex("model_name"));
        entry.type = c.getString(c.getColumnIndex("type"));
        entry.value = c.getString(c.getColumnIndex("value"));
        entry.resultCount = c.getInt(c.getColumnIndex("count"));
        entry.country = c.getString(c.getColumnIndex("country"));

        return entry;
    }
}
