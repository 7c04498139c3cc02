/*
 * Maps a row of TABLE_MEMORIALDAY_HIS (a name, a date kept as text, and a long update time) to a
 * public-field object and back. loadFromCursor reads the current cursor row by column name, and
 * getContentValues writes the same three columns.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class MemorialDayHistoryItem implements DbRecord {
    public static final String TABLE_NAME = "TABLE_MEMORIALDAY_HIS";

    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_NAME + " TEXT , "
            + COLUMN_DATE + " TEXT , "
            + COLUMN_UPDATE_TIME + " LONG" + ")";

    public String name;
    public String date;
    public long updateTime;

    @Override
    public void loadFromCursor(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
        date = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE));
        updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_DATE, date);
        cv.put(COLUMN_UPDATE_TIME, updateTime);
        return cv;
    }

    /**
     * Joins the three fields with single spaces after a fixed prefix. For example, name "A", date
     * "d" and updateTime 5 give "MemorialDayHistoryItem: A d 5"; a null field prints as "null".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MemorialDayHistoryItem: ");
        sb.append(name);
        sb.append(" ");
        sb.append(date);
        sb.append(" ");
        sb.append(updateTime);
        return sb.toString();
    }
}
