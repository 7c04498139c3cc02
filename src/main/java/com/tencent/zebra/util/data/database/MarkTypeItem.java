/*
 * Row object for the mark-type table. It holds a type id, name, icon URLs and path, two index
 * values and a current mark count. loadFromCursor and getContentValues map the same eight columns,
 * which match the create statement.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public class MarkTypeItem
  implements DbRecord
{
  public static final String TABLE_NAME = "TABLE_MARK_TYPE";
  public static final String COLUMN_TID = "TID";
  public static final String COLUMN_TNAME = "TNAME";
  public static final String COLUMN_ICON_URL = "ICON_URL";
  public static final String COLUMN_ICON_SELECTED_URL = "ICON_SELECTED_URL";
  public static final String COLUMN_ICON_PATH = "ICON_PATH";
  public static final String COLUMN_LOCAL_INDEX = "LOCAL_INDEX";
  public static final String COLUMN_SVR_INDEX = "SVR_INDEX";
  public static final String COLUMN_CUR_MARK_NUM = "CUR_MARK_NUM";
  /**
   * ICON_SELECTED_URL, LOCAL_INDEX, SVR_INDEX and CUR_MARK_NUM are the columns DbOpenHelper adds
   * when it upgrades a version 1 file, so new and upgraded tables share this layout.
   */
  public static final String SQL_CREATE_TABLE = "CREATE TABLE TABLE_MARK_TYPE ( TID TEXT , TNAME TEXT, ICON_URL TEXT,ICON_SELECTED_URL TEXT, ICON_PATH TEXT, LOCAL_INDEX INTEGER, SVR_INDEX INTEGER, CUR_MARK_NUM INTEGER)";
  private String tid;
  private String tname;
  private String iconUrl;
  private String iconSelectedUrl;
  private String iconPath;
  /**
   * Unlike the other fields, the two index values are public and have no accessors.
   */
  public int localIndex;
  public int svrIndex;
  private int curMarkNum;

  public int getCurMarkNum()
  {
    return this.curMarkNum;
  }

  public void setCurMarkNum(int curMarkNum) {
    this.curMarkNum = curMarkNum;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public String getTid() {
    return this.tid;
  }

  public void setTname(String tname) {
    this.tname = tname;
  }

  public String getTname() {
    return this.tname;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }

  public void setIconSelectedUrl(String url) {
    this.iconSelectedUrl = url;
  }

  public String getIconSelectedUrl() {
    return this.iconSelectedUrl;
  }

  public void setIconPath(String iconPath) {
    this.iconPath = iconPath;
  }

  public String getIconPath() {
    return this.iconPath;
  }

  /**
   * Every column is read with getColumnIndexOrThrow, so a cursor that lacks any of them throws. An
   * example is a version 1 table whose upgrade stopped partway.
   */
  public void loadFromCursor(Cursor c)
  {
    this.tid = c.getString(c.getColumnIndexOrThrow("TID"));
    this.tname = c.getString(c.getColumnIndexOrThrow("TNAME"));
    this.iconUrl = c.getString(c.getColumnIndexOrThrow("ICON_URL"));
    this.iconPath = c.getString(c.getColumnIndexOrThrow("ICON_PATH"));
    this.iconSelectedUrl = c.getString(c.getColumnIndexOrThrow("ICON_SELECTED_URL"));
    this.localIndex = c.getInt(c.getColumnIndexOrThrow("LOCAL_INDEX"));
    this.svrIndex = c.getInt(c.getColumnIndexOrThrow("SVR_INDEX"));
    this.curMarkNum = c.getInt(c.getColumnIndexOrThrow("CUR_MARK_NUM"));
  }

  public ContentValues getContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("TID", this.tid);
    values.put("TNAME", this.tname);
    values.put("ICON_URL", this.iconUrl);
    values.put("ICON_PATH", this.iconPath);
    values.put("ICON_SELECTED_URL", this.iconSelectedUrl);
    values.put("LOCAL_INDEX", Integer.valueOf(this.localIndex));
    values.put("SVR_INDEX", Integer.valueOf(this.svrIndex));
    values.put("CUR_MARK_NUM", Integer.valueOf(this.curMarkNum));
    return values;
  }

  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("MarkTypeItem: ").append(this.tid).append(" ").append(this.tname).append(" ").append(this.iconUrl).append(" ").append(this.iconPath).append(" ").append(this.iconSelectedUrl).append(" ").append(this.localIndex).append(" ").append(this.svrIndex).append(" ").append(this.curMarkNum);
    return result.toString();
  }
}
