/*
 * Maps a row of TABLE_WM_RES_ITEM (WM_ID, the IS_ENCRYPT flag, VERSION and XML_RES_URL) to an
 * object and back. loadFromCursor reads the cursor's current row by column name, and
 * getContentValues returns the same four columns.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class WmResItem implements DbRecord {
    public static final String TABLE_NAME = "TABLE_WM_RES_ITEM";

    public static final String COLUMN_WM_ID = "WM_ID"; // item id
    public static final String COLUMN_IS_ENCRYPT = "IS_ENCRYPT";
    public static final String COLUMN_VERSION =  "VERSION";
    public static final String COLUMN_XML_RES_URL = "XML_RES_URL"; // 资源表

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " +
            COLUMN_WM_ID + " TEXT, " +
            COLUMN_IS_ENCRYPT + " INTEGER, " +
            COLUMN_VERSION + " INTEGER, " +
            COLUMN_XML_RES_URL + " TEXT)";

    /**
     * Local column
     **/
    private String wmId;
    /**
     * Held as a boolean here but stored in the INTEGER column IS_ENCRYPT as 1 or 0.
     */
    private boolean encrypt;
    private int version;
    private String xmlResUrl;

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
     * @return the isEncrypt
     */
    public final boolean isEncrypt() {
        return encrypt;
    }

    /**
     * @param isEncrypt the isEncrypt to set
     */
    public final void setEncrypt(boolean isEncrypt) {
        this.encrypt = isEncrypt;
    }

    /**
     * @return the version
     */
    public final int getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return the xmlResUrl
     */
    public final String getXmlResUrl() {
        return xmlResUrl;
    }

    /**
     * @param xmlResUrl the xmlResUrl to set
     */
    public final void setXmlResUrl(String xmlResUrl) {
        this.xmlResUrl = xmlResUrl;
    }

    /**
     * The cursor must already be on a row, and a missing column throws IllegalArgumentException
     * from getColumnIndexOrThrow. Only a stored 1 makes encrypt true; 0 or any other integer gives
     * false.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        wmId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WM_ID));
        encrypt = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_ENCRYPT)) == 1;
        version = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VERSION));
        xmlResUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_XML_RES_URL));
    }

    /**
     * Returns a new ContentValues on each call, with encrypt written as 1 or 0, the form
     * loadFromCursor expects; a null wmId or xmlResUrl is put as a null value.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_WM_ID, wmId);
        cv.put(COLUMN_IS_ENCRYPT, encrypt ? 1 : 0);
        cv.put(COLUMN_VERSION, version);
        cv.put(COLUMN_XML_RES_URL, xmlResUrl);
        return cv;
    }
}
