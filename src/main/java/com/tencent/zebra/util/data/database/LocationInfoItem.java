package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.zebra.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationInfoItem
  implements DbRecord, Serializable
{
  private static final long serialVersionUID = -6768416705291293056L;
  public static final String TABLE_NAME = "TABLE_LOCATION_INFO";
  public static final String COLUMN_LONGITUDUE = "LONGITUDE";
  public static final String COLUMN_LATITUDE = "LATITUDE";
  public static final String COLUMN_LOC_LIST = "LOC_LIST";
  public static final String COLUMN_STARTTIME = "START_TIME";
  /**
   * LOC_LIST is a BLOB column holding the whole location list. The table has no key.
   */
  public static final String SQL_CREATE_TABLE = "CREATE TABLE TABLE_LOCATION_INFO ( LONGITUDE DOUBLE, LATITUDE DOUBLE, LOC_LIST BLOB, START_TIME LONG)";
  private double longitude;
  private double latitude;
  private List<LocNameAndType> locationList;
  private long startTime;

  public void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLatitude() {
    return this.latitude;
  }

  /**
   * Stores a copy of the given list, so later changes to the caller's list do not affect this
   * item; a null list throws.
   */
  public void setLocList(List<LocNameAndType> locList) {
    this.locationList = new ArrayList<>(locList);
  }

  /**
   * Returns the stored list itself rather than a copy.
   */
  public List<LocNameAndType> getLocList() {
    return this.locationList;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public void loadFromCursor(Cursor c)
  {
    this.longitude = c.getDouble(c.getColumnIndexOrThrow("LONGITUDE"));
    this.latitude = c.getDouble(c.getColumnIndexOrThrow("LATITUDE"));
    // Rebuilds the list from the blob with Util.toObjectList, the counterpart of the
    // Util.toByteArray call in getContentValues.
    this.locationList = Util.toObjectList(c.getBlob(c.getColumnIndexOrThrow("LOC_LIST")));
    this.startTime = c.getLong(c.getColumnIndexOrThrow("START_TIME"));
  }

  public ContentValues getContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("LONGITUDE", Double.valueOf(this.longitude));
    values.put("LATITUDE", Double.valueOf(this.latitude));
    values.put("LOC_LIST", Util.toByteArray(this.locationList));
    values.put("START_TIME", Long.valueOf(this.startTime));
    return values;
  }

  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("LocationInfoItem: ").append(this.longitude).append(" ").append(this.latitude).append(" ").append(this.locationList).append(" ").append(this.startTime);
    return result.toString();
  }

  /**
   * Copies the argument, not this item, by serializing it into a byte array and reading it back.
   * It returns null when src is null or when either stream step fails, so every object reachable
   * from src must be Serializable.
   */
  public Object clone(Object src)
  {
    Object to = null;
    if (src != null) {
      try {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        out.close();
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        to = in.readObject();
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    return to;
  }
}
