/*
 * Replaces every stored operation-data row with a new list in one SQLite transaction, run as a
 * Runnable. It uses the owner's dbHelper and stops early when the list is null or the database is
 * not open.
 */
package com.tencent.zebra.logic.config;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.OpDataItem;

import java.util.ArrayList;
import java.util.Iterator;

class OpDataSaveTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  OpDataSaveTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    // A null list is rejected here, before the table is cleared, so the old rows are kept.
    if ((this.items == null) || (this.owner.dbHelper == null) || (this.owner.dbHelper.getDatabase() == null) || (!this.owner.dbHelper.getDatabase().isOpen()))
    {
      Logger.e("DataManager", "DataManager>>> [updateWMResoucesByTransaction] dbHelper = " + this.owner.dbHelper);
      return;
    }
    SQLiteDatabase localSQLiteDatabase = this.owner.dbHelper.getDatabase();
    try
    {
      localSQLiteDatabase.beginTransaction();
      // Clearing and inserting share one transaction. If any insert or cast throws, success is
      // never marked and endTransaction rolls everything back.
      this.owner.dbHelper.execSql("DELETE FROM TABLE_OPDATA");
      Iterator localIterator = this.items.iterator();
      while (localIterator.hasNext())
      {
        OpDataItem localOpDataItem = (OpDataItem)localIterator.next();
        this.owner.dbHelper.insert("TABLE_OPDATA", localOpDataItem.getContentValues());
      }
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.d("DataManager", "Error caught in updateOpDataByTransaction", localException);
    }
    finally
    {
      // The transaction is always closed, even after a failure, so the database is not left
      // locked; errors in closing are only printed.
      try
      {
        this.owner.dbHelper.getDatabase().endTransaction();
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
  }
}
