/*
 * Row object for the used-location table. loadFromCursor and getContentValues map the same seven
 * columns in both directions, and toString prints the same fields. The dataType field is part of
 * neither, so it is never stored or loaded.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class LocNameAndType
  implements DbRecord, Serializable
{
  private static final long serialVersionUID = 5684349829539258542L;
  public static final String TABLE_NAME = "TABLE_USED_LOCATION";
  public static final String COLUMN_ID = "ID";
  public static final String COLUMN_NAME = "NAME";
  public static final String COLUMN_TYPE = "TYPE";
  public static final String COLUMN_LONGITUDE = "LONGITUDE";
  public static final String COLUMN_LATITUDE = "LATITUDE";
  public static final String COLUMN_UPDATE_TIME = "UPDATE_TIME";
  public static final String COLUMN_COUNTRY_NAME = "COUNTRY_NAME";
  /**
   * Schema for this table, matching the column name constants above. It declares no key and no
   * constraints.
   */
  public static final String SQL_CREATE_TABLE = "CREATE TABLE TABLE_USED_LOCATION ( ID TEXT, NAME TEXT, TYPE TEXT, LONGITUDE DOUBLE, LATITUDE DOUBLE,UPDATE_TIME LONG, COUNTRY_NAME TEXT )";
  public String id;
  private long updateTime;
  public String name;
  public String type;
  public double longitude;
  public double latitude;
  public int dataType;
  public String countryName;

  /**
   * ID is read with getColumnIndex, which gives -1 rather than throwing when the column is absent;
   * every other column is read with getColumnIndexOrThrow, which throws if the column is missing.
   */
  public void loadFromCursor(Cursor c)
  {
    this.id = c.getString(c.getColumnIndex("ID"));
    this.name = c.getString(c.getColumnIndexOrThrow("NAME"));
    this.type = c.getString(c.getColumnIndexOrThrow("TYPE"));
    this.longitude = c.getDouble(c.getColumnIndexOrThrow("LONGITUDE"));
    this.latitude = c.getDouble(c.getColumnIndexOrThrow("LATITUDE"));
    this.updateTime = c.getLong(c.getColumnIndexOrThrow("UPDATE_TIME"));
    this.countryName = c.getString(c.getColumnIndexOrThrow("COUNTRY_NAME"));
  }

  public ContentValues getContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("ID", this.id);
    values.put("NAME", this.name);
    values.put("TYPE", this.type);
    values.put("LONGITUDE", Double.valueOf(this.longitude));
    values.put("LATITUDE", Double.valueOf(this.latitude));
    // The update time is stored as a long, and the schema declares that column LONG.
    values.put("UPDATE_TIME", Long.valueOf(this.updateTime));
    values.put("COUNTRY_NAME", this.countryName);
    return values;
  }

  public void setUpdateTime(long time)
  {
    this.updateTime = time;
  }

  public long getUpdateTime() {
    return this.updateTime;
  }

  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("LocNameAndType: ").append(this.id).append(" ").append(this.name).append(" ").append(this.type).append(" ").append(this.longitude).append(" ").append(this.latitude).append(" ").append(this.updateTime).append(" ").append(this.countryName);
    return result.toString();
  }
}
