/*
 * Opens and hands out one SQLite database for the watermark data, choosing which file in the app's
 * databases folder to use and falling back to opening a file directly when SQLiteOpenHelper cannot
 * give a writable handle. getInstance returns the shared object, and init must run before
 * getDatabase because it sets the static default name and folder that the file filter and path
 * building read. getDatabase picks a file name once, wraps it in a DbOpenHelper, and on failure
 * resets the DataManager version record and calls createDatabase, which may switch to a numbered
 * file name. The query, insert, update, delete and execSql helpers each go through getDatabase and
 * catch their own exceptions, returning null, 0 or -1 instead. closeDatabase releases the handles
 * and clears the shared instance.
 */
package com.tencent.zebra.util.data.database;

import WMDBClientInterface.stVersions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.io.FilenameFilter;

public class DbHelper
{
  private static final String TAG = "DBHelper";
  private static final int DB_VERSION = 2;
  /**
   * Shared object, created under the class lock in getInstance and set back to null by
   * closeDatabase.
   */
  private static DbHelper instance = null;

  private static String DB_BASE_NAME = "water_mark_sdk_database";
  /**
   * Null until init runs; DbFileFilter calls contains on it, so listing the folder before init
   * would throw.
   */
  static String DEFAULT_DB_NAME = null;

  /**
   * True only when the open handle came from createDatabase rather than the open helper;
   * closeDatabase closes the handle itself only in that case.
   */
  private boolean isFallback = false;
  private Context context;
  private DbOpenHelper openHelper;
  private String dbName;
  private SQLiteDatabase database;

  FilenameFilter fileFilter = new DbFileFilter(this);
  private static String DB_DIR;

  public static DbHelper getInstance()
  {
    Logger.i("zebra", "DBHelper>>> getInstance()");
    synchronized (DbHelper.class) {
      if (instance == null) {
        instance = new DbHelper();
      }
      return instance;
    }
  }

  /**
   * DB_DIR is the files folder path with "files" replaced by "databases", plus a trailing
   * separator, e.g. "/data/data/app/files" becomes "/data/data/app/databases/". String.replace
   * changes every occurrence of "files" in the path.
   */
  public void init(Context context)
  {
    this.context = context;
    DEFAULT_DB_NAME = "MOB_QQ_WMC_" + DB_BASE_NAME;
    DB_DIR = this.context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator;
  }

  /**
   * Returns the cached handle once opened; any exception outside the inner fallback makes it
   * return null, which the delete, insert and update helpers check for.
   */
  public SQLiteDatabase getDatabase()
  {
    try
    {
      // The file name is chosen only when there is no open helper, so it is fixed until
      // closeDatabase clears the helper.
      if (this.openHelper == null) {
        this.dbName = getValidDbFileName();
        Logger.i("DBHelper", "Get db helper now. DB_NAME = " + this.dbName);
        openConnection(this.dbName);
      }
      if (this.database == null)
        try {
          Logger.i("DBHelper", "Try get db helper now.");
          // A file that is missing or cannot be opened read-only counts as absent; the DataManager
          // version record is then reset and the local pre-data version set to -1 before the
          // helper creates the file.
          if (!checkDbFileExist(DB_DIR + File.separator + this.dbName))
          {
            DataManager.getInstance().setVersions(new stVersions());
            DataManager.getInstance().setLocalPreDataVer(-1);
          }
          // If openConnection failed, openHelper is still null here and the resulting
          // NullPointerException is caught below, so that case also takes the fallback path.
          this.database = this.openHelper.getWritableDatabase();
          this.isFallback = false;
        }
        catch (Exception e)
        {
          // Open the file directly instead, under a new name if the old one is broken
          DataManager.getInstance().setVersions(new stVersions());
          DataManager.getInstance().setLocalPreDataVer(-1);
          Logger.e("DBHelper", "Get write database failed.", e);
          // Can return null; the database field then stays null and the next call tries the open
          // helper again.
          this.database = createDatabase();
          this.isFallback = true;
        }
      return this.database;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.e("DBHelper", "Error caught in getDBHelper", e);
      return null;
    }
  }

  /**
   * Returns the default name when the folder is missing or holds zero or one matching file, even
   * if that single file has a numbered suffix. Otherwise the longest matching name wins, and among
   * equal lengths the greatest by compareTo: for files X, X_2, X_9 and X_10 the loop ends on X_10.
   */
  private String getValidDbFileName() {
    File mDbDir = new File(DB_DIR);
    Logger.i("DBHelper", "getValidDBFileName, in.");
    String dbFileName = DEFAULT_DB_NAME;
    if (!mDbDir.exists()) {
      Logger.i("DBHelper", "getValidDBFileName, folder do not exist.");
      return dbFileName;
    }

    File[] dbFiles = null;
    if (mDbDir.isDirectory()) {
      dbFiles = mDbDir.listFiles(this.fileFilter);
      if (dbFiles != null) {
        Logger.i("DBHelper", "getValidDBFileName, dbFiles number = " + dbFiles.length);
      }
    }

    if ((dbFiles == null) || (dbFiles.length == 0) || (dbFiles.length == 1)) {
      return dbFileName;
    }

    // Prefer the longest name, and among names of equal length the greatest one
    int nSize = dbFiles.length;
    dbFileName = null;
    String curTestName = null;
    for (int index = 0; index < nSize; index++) {
      curTestName = dbFiles[index].getName();
      if (dbFileName == null) {
        dbFileName = curTestName;
        Logger.i("DBHelper", "getValidDBFileName, fileName = " + dbFileName);
      } else if ((dbFileName.length() == curTestName.length()) && (dbFileName.compareTo(curTestName) < 0)) {
        dbFileName = dbFiles[index].getName();
        Logger.i("DBHelper", "getValidDBFileName, fileName = " + dbFileName);
      } else if (dbFileName.length() < curTestName.length()) {
        dbFileName = dbFiles[index].getName();
      }

    }

    Logger.i("DBHelper", "getValidDBFileName, return dbFileName = " + dbFileName);
    return dbFileName;
  }

  /**
   * Builds the next numbered name from the default name: the default name gives "_1", a tail of
   * "3" gives "_4", and a tail that is not a number leaves count at 1 and gives "_2".
   */
  private String getNewFileName(String oldName)
  {
    String newName = oldName;

    Logger.i("DBHelper", "mDbName = " + oldName);
    if (oldName.equals(DEFAULT_DB_NAME)) {
      newName = DEFAULT_DB_NAME + "_1";
    } else {
      int split_index = oldName.lastIndexOf("_");
      Logger.i("DBHelper", "getNewFileName, split_index = " + split_index);

      if ((split_index == -1) || (split_index >= oldName.length()))
      {
        newName = DEFAULT_DB_NAME + "_1";
      }
      else {
        String tail = oldName.substring(split_index + 1);
        Logger.i("DBHelper", "getNewFileName, tail = " + tail);
        int count = 1;
        try {
          count = Integer.valueOf(tail).intValue();
          Logger.i("DBHelper", "getNewFileName, count = " + count);
        } catch (NumberFormatException e) {
          Logger.e("DBHelper", "getNewFileName, NumberFormatException", e);
        }
        newName = DEFAULT_DB_NAME + "_" + (count + 1);
      }
    }
    return newName; }

  /**
   * Flag 1 is SQLiteDatabase.OPEN_READONLY, so this only tests that the file opens, never creates
   * it; any exception, including a damaged file, returns false.
   */
  private boolean checkDbFileExist(String dbFilePath) {
    boolean bRet = true;
    Logger.i("DBHelper", "[checkDBFileExist] begin, dbFilePath = " + dbFilePath);
    SQLiteDatabase db = null;
    try {
      db = SQLiteDatabase.openDatabase(dbFilePath, null, 1);
    } catch (Exception e) {
      Logger.e("DBHelper", "Error occured in checkDBFileExist.", e);
      return false;
    }
    if (db != null) {
      db.close();
    }
    Logger.i("DBHelper", "[checkDBFileExist] db file exist.");
    return bRet;
  }

  /**
   * Reached after getWritableDatabase failed. If the current file still opens read-only it is
   * treated as broken and dbName moves to the next numbered name; otherwise the parent folder is
   * created. The longer name then wins in getValidDbFileName on a later start. Returns null if
   * opening or creating throws.
   */
  private SQLiteDatabase createDatabase()
  {
    SQLiteDatabase db = null;
    Logger.i("DBHelper", "[createDataBase] begin.");
    try {
      String dbFilePath = DB_DIR + File.separator + this.dbName;
      File dbFile = new File(dbFilePath);

      if (!checkDbFileExist(dbFilePath)) {
        Logger.i("DBHelper", "[createDataBase] db file do not exist.");
        File dbBaseDir = dbFile.getParentFile();
        if (!dbBaseDir.exists())
          dbBaseDir.mkdirs();
      }
      else {
        Logger.i("DBHelper", "[createDataBase] db file exists, maybe has been broken, create new one.");
        this.dbName = getNewFileName(this.dbName);
        Logger.i("DBHelper", "createDataBase, mDbName = " + this.dbName);
      }

      db = SQLiteDatabase.openOrCreateDatabase(DB_DIR + File.separator + this.dbName, null);
    } catch (Exception e) {
      Logger.e("DBHelper", "Error occured in createDataBase.", e);
    }

    return db;
  }

  /**
   * The version passed here equals DB_VERSION and drives DbOpenHelper.onUpgrade. Building the
   * helper does not open the file; on failure openHelper stays null.
   */
  private void openConnection(String DB_NAME)
  {
    Logger.d("DBHelper", "Try open connection.");
    Logger.i("zebra", "DBHelper>>> Try open connection.");
    try {
      this.openHelper = new DbOpenHelper(this, this.context, DB_NAME, null, 2); } catch (Exception e) {
      Logger.e("DBHelper", "error in openConnection.", e);
      Logger.i("zebra", "DBHelper>>> error in openConnection. " + e.toString());
    }
  }

  /**
   * The open helper closes its own database; the direct handle from createDatabase is closed only
   * when isFallback is set. After this, getInstance builds a new object whose context is unset
   * until init is called on it.
   */
  public void closeDatabase() {
    Logger.d("DBHelper", "closeDatabase now.");
    Logger.i("zebra", "DBHelper>>> closeDatabase now.");
    if (this.openHelper != null) {
      Logger.i("zebra", "DBHelper>>> close openHelper and set to null.");
      this.openHelper.close();
      this.openHelper = null;
    }
    if ((this.isFallback) && (this.database != null)) {
      try {
        this.database.close();
      } catch (Exception e) {
        Logger.e("DBHelper", "Close db error.", e);
      }

    }

    instance = null;
  }

  public boolean hasTable(String tableName)
  {
    return tableExists(getDatabase(), tableName);
  }

  /**
   * Looks the name up in sqlite_master with a bound argument; returns false for a null database or
   * no matching row. Exceptions from rawQuery are not caught and reach the caller.
   */
  public static boolean tableExists(SQLiteDatabase db, String tableName)
  {
    boolean isExist = false;
    Cursor c = null;
    if (db != null) {
      StringBuilder checktblexistssql = new StringBuilder();
      checktblexistssql.append("select 1 from sqlite_master where type='table' and name=?;");
      try {
        c = db.rawQuery(checktblexistssql.toString(), new String[] { String.valueOf(tableName) });

        if (c.moveToNext()) {
          isExist = true;
          if (c != null)
            c.close();
        }
        else if (c != null)
          c.close();
      }
      finally {
        if (c != null)
          c.close();
      }
    }
    return isExist;
  }

  /**
   * A null database or bad SQL is caught and only logged, so callers cannot tell that the
   * statement failed.
   */
  public void execSql(String sql) {
    try {
      getDatabase().execSQL(sql);
    } catch (Exception e) {
      Logger.e("DBHelper", "Error in execSQL sql : " + sql, e);
      Logger.e("zebra", "DBHelper>>> Error in execSQL sql : " + sql, e);
    }
  }

  /**
   * Returns null on failure; the caller owns any returned cursor and must close it.
   */
  public synchronized Cursor query(String table, String selection)
  {
    Cursor c = null;
    try
    {
      c = query(false, table, selection, null, null, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }

  /**
   * Selects every column and passes no selection arguments, so the selection string must already
   * hold its values.
   */
  public synchronized Cursor query(boolean distinct, String table, String selection, String groupBy, String having, String orderBy, String limit)
  {
    Cursor c = null;
    String[] colums = new String[1];
    colums[0] = "*";
    try {
      c = getDatabase().query(distinct, table, colums, selection, null, groupBy, having, orderBy, limit);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }

  public synchronized Cursor query(boolean distinct, String table, String[] columns, String selection, String groupBy, String having, String orderBy, String limit)
  {
    Cursor c = null;
    try {
      c = getDatabase().query(distinct, table, columns, selection, null, groupBy, having, orderBy, limit);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }

  public int delete(String table, String whereClause)
  {
    return delete(table, whereClause, null);
  }

  /**
   * Returns the number of rows deleted, or 0 when the database is null or the delete throws.
   */
  public int delete(String table, String whereClause, String[] whereArgs) {
    int num = 0;
    if (getDatabase() != null)
      try {
        num = getDatabase().delete(table, whereClause, whereArgs);
      } catch (Exception e) {
        e.printStackTrace();
      }
    return num;
  }

  /**
   * Passes "Null" as the null-column hack and narrows the returned row id to int; -1 means no
   * database, a thrown error, or a failed insert.
   */
  public int insert(String table, ContentValues values)
  {
    int num = -1;
    if (getDatabase() != null)
      try {
        num = (int)getDatabase().insert(table, "Null", values);
      } catch (Exception e) {
        e.printStackTrace();
      }
    return num;
  }

  /**
   * Returns the number of rows changed, or 0 when the database is null or the update throws.
   */
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
  {
    int num = 0;
    if (getDatabase() != null)
      try {
        num = getDatabase().update(table, values, whereClause, whereArgs);
      } catch (Exception e) {
        e.printStackTrace();
      }
    return num;
  }
}
