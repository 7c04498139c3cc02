/*
 * Subclass of SQLiteOpenHelper that DbHelper builds for the chosen file name with version 2. It
 * creates no tables itself. When an existing file still holds version 1, it adds the newer columns
 * to the mark-type and watermark tables, but only to tables that already exist.
 */
package com.tencent.zebra.util.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.zebra.util.log.Logger;

class DbOpenHelper extends SQLiteOpenHelper
{
  DbHelper dbHelper;

  public DbOpenHelper(DbHelper helper, Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
    this.dbHelper = helper;
  }

  /**
   * Leaves a newly created file with no tables.
   */
  public void onCreate(SQLiteDatabase db)
  {
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.i("zebra", "oldVersion , newVersion = " + oldVersion + " , " + newVersion);
    Logger.i("zebra", "DBHelper>>> oldVersion , newVersion = " + oldVersion + " , " + newVersion);
    // Only the 1-to-2 step is handled. An exception stops the remaining ALTER statements and is
    // only logged, so the version can still be raised with some columns missing.
    if ((oldVersion == 1) && (newVersion == 2)) {
      try {
        if (DbHelper.tableExists(db, "TABLE_MARK_TYPE")) {
          db.execSQL("ALTER TABLE TABLE_MARK_TYPE ADD COLUMN ICON_SELECTED_URL TEXT ");
          db.execSQL("ALTER TABLE TABLE_MARK_TYPE ADD COLUMN LOCAL_INDEX INTEGER ");
          db.execSQL("ALTER TABLE TABLE_MARK_TYPE ADD COLUMN SVR_INDEX INTEGER ");
          db.execSQL("ALTER TABLE TABLE_MARK_TYPE ADD COLUMN CUR_MARK_NUM INTEGER ");
        }
        if (DbHelper.tableExists(db, "TABLE_WATERMARK")) {
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN JSNURL TEXT ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN MAIN_FILE TEXT ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN LOCAL_INDEX INTEGER ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN SVR_INDEX INTEGER ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN OLD_VER INTEGER ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN NOW_VER INTEGER ");
          db.execSQL("ALTER TABLE TABLE_WATERMARK ADD COLUMN IS_LOCAL_DATA INTEGER ");
        }
      } catch (Exception e) {
        Logger.e("zebra", "Error in db upgrade oldVersion , newVersion = " + oldVersion + " , " + newVersion, e);
        Logger.e("zebra", "DBHelper>>> Error in db upgrade oldVersion , newVersion = " + oldVersion + " , " + newVersion, e);
      }
    }
  }
}
