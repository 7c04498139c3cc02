/*
 * Maps a row of TABLE_OPDATA to an object with getters and setters: text WM_ID and SCENE_ID, an
 * integer MASK, and text BG_TIME and END_TIME. loadFromCursor copies the cursor's current row into
 * the fields by column name, and getContentValues returns the same five columns. When a column is
 * added, CREATE_SQL and both methods must change together.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class OpDataItem implements DbRecord {
    public static final String TABLE_NAME = "TABLE_OPDATA";
    public static final String COLUMN_WM_ID = "WM_ID";
    public static final String COLUMN_SCENE_ID = "SCENE_ID";
    public static final String COLUMN_MASK = "MASK";
    public static final String COLUMN_BG_TIME = "BG_TIME";
    public static final String COLUMN_END_TIME = "END_TIME";

    /**
     * No key or uniqueness constraint is declared, so several rows may share a WM_ID and SCENE_ID.
     * BG_TIME and END_TIME are TEXT, so their values are stored as given, with no parsing or
     * ordering check.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_WM_ID + " TEXT, "
            + COLUMN_SCENE_ID + " TEXT, "
            + COLUMN_MASK + " INTEGER, "
            + COLUMN_BG_TIME + " TEXT, "
            + COLUMN_END_TIME + " TEXT)";
    /**
     * Local column
     **/
    private String wmId;
    private String sceneId;
    private int mask;
    private String bgTime;
    private String endTime;
    /**
     * @return the wmId
     */
    public final String getWmId() {
        return wmId;
    }
    /**
     * @param wmId the wmId to set
     */
    public final void setWmId(String wmId) {
        this.wmId = wmId;
    }
    /**
     * @return the sceneId
     */
    public final String getSceneId() {
        return sceneId;
    }
    /**
     * @param sceneId the sceneId to set
     */
    public final void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
    /**
     * @return the mask
     */
    public final int getMask() {
        return mask;
    }
    /**
     * @param mask the mask to set
     */
    public final void setMask(int mask) {
        this.mask = mask;
    }
    /**
     * @return the bgTime
     */
    public final String getBgTime() {
        return bgTime;
    }
    /**
     * @param bgTime the bgTime to set
     */
    public final void setBgTime(String bgTime) {
        this.bgTime = bgTime;
    }
    /**
     * @return the endTime
     */
    public final String getEndTime() {
        return endTime;
    }
    /**
     * @param endTime the endTime to set
     */
    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Needs the cursor already positioned on a row. A missing column throws
     * IllegalArgumentException from getColumnIndexOrThrow after the fields read before it have
     * already been overwritten.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        wmId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WM_ID));
        sceneId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCENE_ID));
        mask = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MASK));
        bgTime =  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BG_TIME));
        endTime =  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_END_TIME));
    }

    /**
     * Returns a new ContentValues on each call. Null strings are put as null values, and mask is
     * written exactly as held.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_WM_ID, wmId);
        cv.put(COLUMN_SCENE_ID, sceneId);
        cv.put(COLUMN_MASK, mask);
        cv.put(COLUMN_BG_TIME, bgTime);
        cv.put(COLUMN_END_TIME, endTime);
        return cv;
    }

}
