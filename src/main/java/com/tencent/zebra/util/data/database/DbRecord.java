/*
 * Contract for row objects that fill their fields from a cursor row and build column values for
 * writes.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

public abstract interface DbRecord
{
  public abstract void loadFromCursor(Cursor cursor);

  public abstract ContentValues getContentValues();
}
