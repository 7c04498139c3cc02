/*
 * Maps a row of TABLE_RECOMM_ITEM to an object. Its recommMap, a map from string keys to lists of
 * strings, is stored as one BLOB made by Util.serialize and read back with Util.deSerialize. sid,
 * beginTime and endTime are plain text columns.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.zebra.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommItem implements DbRecord {
    public static final String TABLE_NAME = "TABLE_RECOMM_ITEM";
    public static final String COLUMN_SID = "SID";
    public static final String COLUMN_RECOMM_MAP = "RECOMM_MAP";
    public static final String COLUMN_BEGIN_TIME = "BEGIN_TIME";
    public static final String COLUMN_END_TIME = "END_TIME";
    
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_SID + " TEXT, "
            + COLUMN_RECOMM_MAP + " BLOB, "
            + COLUMN_BEGIN_TIME + " TEXT,"
            + COLUMN_END_TIME + " TEXT)";
    
    public String sid;
    public String beginTime;
    public String endTime;
    /**
     * Starts as an empty map, but loadFromCursor replaces it with whatever Util.deSerialize
     * returns. After a load it is a different instance, and it is null if that call returns null.
     */
    public HashMap<String, ArrayList<String>> recommMap = new HashMap<String, ArrayList<String>>();
    
    @Override
    public void loadFromCursor(Cursor cursor) {
        sid = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SID));
        beginTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BEGIN_TIME));
        endTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_END_TIME));
        // The cast holds only if the blob deserializes to a HashMap, as written by
        // getContentValues; any other stored object type makes it throw ClassCastException.
        recommMap = (HashMap<String, ArrayList<String>>)Util.deSerialize(
                cursor.getBlob(cursor.getColumnIndexOrThrow(COLUMN_RECOMM_MAP)));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SID, sid);
        cv.put(COLUMN_BEGIN_TIME, beginTime);
        cv.put(COLUMN_END_TIME, endTime);
        cv.put(COLUMN_RECOMM_MAP, Util.serialize(recommMap));
        return cv;
    }
}
