/*
 * Gives typed access to tables whose names and columns come from MySqlLiteHelper: day lookups of
 * prayer times, Friday lookups of Jumuah times, the whole Ramadan schedule, and read-update access
 * to tasbih counts. Every query binds its argument through a "?" placeholder, and the
 * cursor-returning methods leave closing the cursor to the caller. Only the tasbih helpers close
 * their own cursors. A tasbih row must already exist before updateTasbihat can change it, since
 * that method never inserts.
 */
package com.pelderel.tajweedmasjid.utill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Reads and writes the prayer times, the Jumuah and Ramadan schedules and the tasbih counts kept
 * in the app's database.
 */
public class SalatDataBase extends MySqlLiteHelper {

    public SalatDataBase(Context context) {
        super(context);
    }

    /**
     * The salat_time rows of one "yyyy-MM-dd" day, in the table's column order: 5-10 the iqamah
     * times from fajr to isha (6 is sunrise), 11-15 the adhan times, 16-20 their places.
     */
    public Cursor getSalatTimeDay(String date) {
        // An exact text match, so the date must be in the same "yyyy-MM-dd" form as stored; a day
        // stored twice returns two rows.
        return getReadableDatabase().rawQuery("SELECT * FROM " + SALAT_TIME + " WHERE " + P_DATE + " = ?", new String[]{date});
    }

    /**
     * The salat_time rows from that day on, one a day, in date order.
     */
    public Cursor getSalatTimeFrom(String date) {
        // Dates compare as text; zero-padded "yyyy-MM-dd" sorts like the calendar, so "2026-12-31"
        // < "2027-01-01" and the rows run into later months if they are stored.
        return getReadableDatabase().rawQuery("SELECT * FROM " + SALAT_TIME + " WHERE " + P_DATE + " >= ? ORDER BY " + P_DATE, new String[]{date});
    }

    /**
     * The Jumuahs of one "yyyy-MM-dd" Friday: 2 khutbah time, 3 salat time, 4 the Jumuah's number.
     */
    public Cursor getFridayTime(String date) {
        // Lists its columns explicitly, so the indexes in the comment above hold whatever order
        // the table's columns are in.
        return getReadableDatabase().rawQuery("SELECT " + F_ID + ", " + F_DATE + ", " + F_KHUTBA + ", " + F_SALAT_TIME + ", " + F_REMARK
                + " FROM " + JUMA_TIME + " WHERE " + F_DATE + " = ?", new String[]{date});
    }

    /**
     * Every Ramadan day: 0 id, 1 date ("Mar-05-2027"), 2 day, 3 sehr, 4 iftar, 5 taravi.
     */
    public Cursor GetRamdanAllRecord() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + RAMDAN_SCHEDULE, null);
    }

    /**
     * moveToFirst is true only when at least one row has the id; the cursor is closed before the
     * answer is returned.
     */
    public boolean CheckIsTasbiAlreadyInDBorNot(String tasbiId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMN_TASBI_COUNT + " FROM " + TABLE_TASBIHAT + " WHERE " + COLUMN_TASBI_ID + " = ?", new String[]{tasbiId});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * The stored total of a tasbih, "0" when it has none.
     */
    public String getTasbihat(String tasbiId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMN_TASBI_COUNT + " FROM " + TABLE_TASBIHAT + " WHERE " + COLUMN_TASBI_ID + " = ?", new String[]{tasbiId});
        // Only the first row is read when several share the id, and the count stays a string as
        // stored.
        String count = cursor.moveToFirst() ? cursor.getString(0) : "0";
        cursor.close();
        return count;
    }

    public void updateTasbihat(String tasbiId, String count) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TASBI_COUNT, count);
        // An update on an id that has no row changes nothing, so a new tasbih's count has to be
        // inserted through insert first.
        getWritableDatabase().update(TABLE_TASBIHAT, values, COLUMN_TASBI_ID + " = ?", new String[]{tasbiId});
    }

    public long insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Empties a table that deleteTable keeps, such as the Ramadan schedule.
     */
    public void clear(String table) {
        // A null where clause deletes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }
}
