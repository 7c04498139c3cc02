/*
 * Maps one row of TABLE_AD_ITEM to a plain Java object and back for Android's SQLite APIs.
 * CREATE_SQL builds the table from the COLUMN_* names. loadFromCursor copies the current cursor
 * row into the fields, and getContentValues packs the fields into a ContentValues keyed by the
 * same names, so all three must name the same thirteen columns. The getters and setters only read
 * and write those fields. The one conversion is isUpdated, which is held as a boolean but stored
 * as an integer.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class AdItem implements DbRecord {

    /**
     * Name of the table that CREATE_SQL creates; the ContentValues from getContentValues are keyed
     * for this table's columns.
     */
    public static final String TABLE_NAME = "TABLE_AD_ITEM";

    /**
     * These names are shared by CREATE_SQL, loadFromCursor and getContentValues. Renaming one
     * changes all three, but a table already created under the old name keeps it, and
     * getColumnIndexOrThrow then throws IllegalArgumentException when loading.
     */
    public static final String COLUMN_APP_ID = "APP_ID";
    public static final String COLUMN_MODE = "MODE";
    public static final String COLUMN_ON_OFF = "ON_OFF";
    public static final String COLUMN_TITLE = "TITLE";
    public static final String COLUMN_WM_PKG_URL = "WM_PKG_URL";
    public static final String COLUMN_COVER_URL = "COVER_URL";
    public static final String COLUMN_CONTENT = "CONTENT";
    public static final String COLUMN_WMID = "WMID";
    public static final String COLUMN_PACKAGE_URL = "PACKAGE_URL";
    public static final String COLUMN_PACKAGE_VERSION = "PACKAGE_VERSION";
    public static final String COLUMN_POSITION_ID = "POSITION_ID";
    public static final String COLUMN_IS_UPDATED = "IS_UPDATED";
    public static final String COLUMN_VERSION = "VERSION";


    /**
     * Declares the columns with no primary key and no constraints, so the table accepts duplicate
     * rows and NULL in every column. The column order here need not match the field order, because
     * reads and writes go by name.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_APP_ID + " INTEGER, "
            + COLUMN_MODE + " INTEGER, "
            + COLUMN_ON_OFF + " INTEGER, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_WM_PKG_URL + " TEXT, "
            + COLUMN_COVER_URL + " TEXT, "
            + COLUMN_CONTENT + " TEXT, "
            + COLUMN_WMID + " TEXT, "
            + COLUMN_PACKAGE_URL + " TEXT, "
            + COLUMN_PACKAGE_VERSION + " INTEGER, "
            + COLUMN_POSITION_ID + " INTEGER, "
            + COLUMN_IS_UPDATED + " INTEGER, "
            + COLUMN_VERSION + " INTEGER)";

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    /**
     * version, positionId and isUpdated map to VERSION, POSITION_ID and IS_UPDATED. They hold 0, 0
     * and false until they are set or loaded.
     */
    private int version;
    private int positionId;
    private boolean isUpdated;
    private String title; // item标题
    private String wmPkgUrl; // 水印包包地址

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getPositionId() {
        return positionId;
    }

    public final void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public final boolean isUpdated() {
        return isUpdated;
    }

    public final void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the wmUrl
     */
    public final String getWmPkgUrl() {
        return wmPkgUrl;
    }

    /**
     * @param wmUrl the wmUrl to set
     */
    public final void setWmPkgUrl(String wmUrl) {
        this.wmPkgUrl = wmUrl;
    }


    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;

    /**
     * Stored in PACKAGE_URL and PACKAGE_VERSION; a null packageUrl is put into the ContentValues
     * as a null value.
     */
    private String packageUrl;
    private int packageVersion;

    public final String getPackageUrl() {
        return packageUrl;
    }

    public final void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public final int getPackageVersion() {
        return packageVersion;
    }

    public final void setPackageVersion(int packageVersion) {
        this.packageVersion = packageVersion;
    }

    /**
     * mode and onOff are stored as raw integers; this class gives their values no meaning and does
     * no range check.
     */
    private int mode;

    private int onOff;
    private String coverUrl; // 封面地址
    private String content;
    private String wmid;
    private int appId;

    public final int getAppId() {
        return appId;
    }

    public final void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * @return the mode
     */
    public final int getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the onOff
     */
    public final int getOnOff() {
        return onOff;
    }

    /**
     * @param onOff the onOff to set
     */
    public final void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    /**
     * @return the coverUrl
     */
    public final String getCoverUrl() {
        return coverUrl;
    }

    /**
     * @param coverUrl the coverUrl to set
     */
    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * @return the content
     */
    public final String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the wmid
     */
    public final String getWmid() {
        return wmid;
    }

    /**
     * @param wmid the wmid to set
     */
    public final void setWmid(String wmid) {
        this.wmid = wmid;
    }

    /**
     * Fills every field from the row the cursor currently points at, so the caller must first move
     * it onto a row, for example with moveToFirst or moveToNext. Each column is found by name. A
     * missing column makes getColumnIndexOrThrow throw IllegalArgumentException partway through,
     * which leaves the fields assigned before it already overwritten.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        appId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_APP_ID));
        mode = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MODE));
        onOff = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ON_OFF));
        coverUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_COVER_URL));
        content = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT));
        wmid = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WMID));
        packageUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PACKAGE_URL));
        packageVersion = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PACKAGE_VERSION));
        positionId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POSITION_ID));
        // Only a stored 1 reads back as true; 0, or any other integer such as 2, gives false. This
        // matches the 1 or 0 that getContentValues writes.
        isUpdated = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_UPDATED)) == 1;
        title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE));
        wmPkgUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WM_PKG_URL));
        version = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VERSION));
    }

    /**
     * Builds a new ContentValues holding all thirteen columns on each call, so a caller can change
     * the result without touching this item.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_APP_ID, appId);
        cv.put(COLUMN_MODE, mode);
        cv.put(COLUMN_ON_OFF, onOff);
        cv.put(COLUMN_COVER_URL, coverUrl);
        cv.put(COLUMN_CONTENT, content);
        cv.put(COLUMN_WMID, wmid);
        cv.put(COLUMN_PACKAGE_URL, packageUrl);
        cv.put(COLUMN_PACKAGE_VERSION, packageVersion);
        cv.put(COLUMN_POSITION_ID, positionId);
        // The boolean is written as 1 or 0 because IS_UPDATED is an INTEGER column.
        cv.put(COLUMN_IS_UPDATED, isUpdated ? 1 : 0);
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_WM_PKG_URL, wmPkgUrl);
        cv.put(COLUMN_VERSION, version);
        return cv;
    }
}
