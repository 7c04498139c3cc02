/*
 * Maps a row of TABLE_SHARE_TOPIC (five text columns: WM_ID, SCENE_ID, SHARE_TEXT, BG_TIME and
 * END_TIME) to an object with getters and setters. loadFromCursor fills the fields from the
 * cursor's current row by column name, and getContentValues packs them back under the same names.
 * The column set matches OpDataItem, except that SHARE_TEXT takes the place of MASK.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class ShareTopicItem implements DbRecord {
    public static final String TABLE_NAME = "TABLE_SHARE_TOPIC";
    public static final String COLUMN_WM_ID = "WM_ID";
    public static final String COLUMN_SCENE_ID = "SCENE_ID";
    public static final String COLUMN_SHARE_TEXT = "SHARE_TEXT";
    public static final String COLUMN_BG_TIME = "BG_TIME";
    public static final String COLUMN_END_TIME = "END_TIME";

    /**
     * All five columns are TEXT with no key, so duplicate rows and NULLs are accepted, and the
     * time strings are neither checked nor compared here.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_WM_ID + " TEXT, "
            + COLUMN_SCENE_ID + " TEXT, "
            + COLUMN_SHARE_TEXT + " TEXT, "
            + COLUMN_BG_TIME + " TEXT, "
            + COLUMN_END_TIME + " TEXT)";
    /**
     * Local column
     **/
    private String wmId;
    private String sceneId;
    private String shareText;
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
     * @return the shareText
     */
    public final String getShareText() {
        return shareText;
    }
    /**
     * @param shareText the shareText to set
     */
    public final void setShareText(String shareText) {
        this.shareText = shareText;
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
     * The cursor must already be on a row. Columns are looked up by name, so their order in the
     * table does not matter, but a missing one throws IllegalArgumentException partway through the
     * load.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        wmId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WM_ID));
        sceneId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SCENE_ID));
        shareText = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SHARE_TEXT));
        bgTime =  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BG_TIME));
        endTime =  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_END_TIME));
    }

    /**
     * Returns a new ContentValues with all five columns on each call; a null field is put as a
     * null value rather than skipped.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_WM_ID, wmId);
        cv.put(COLUMN_SCENE_ID, sceneId);
        cv.put(COLUMN_SHARE_TEXT, shareText);
        cv.put(COLUMN_BG_TIME, bgTime);
        cv.put(COLUMN_END_TIME, endTime);
        return cv;
    }

}
