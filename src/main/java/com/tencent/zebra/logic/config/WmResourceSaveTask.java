/*
 * Replaces every stored watermark resource row with a new list in one SQLite transaction, run as a
 * Runnable. It stops early when the list is null or the owner's database is missing or closed.
 */
package com.tencent.zebra.logic.config;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WmResItem;

import java.util.ArrayList;
import java.util.Iterator;

class WmResourceSaveTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  WmResourceSaveTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    // A null list is rejected here, before anything is deleted, so the stored rows stay.
    if ((this.items == null) || (this.owner.dbHelper == null) || (this.owner.dbHelper.getDatabase() == null) || (!this.owner.dbHelper.getDatabase().isOpen()))
    {
      Logger.e("DataManager", "DataManager>>> [updateWMResoucesByTransaction] dbHelper = " + this.owner.dbHelper);
      return;
    }
    SQLiteDatabase localSQLiteDatabase = this.owner.dbHelper.getDatabase();
    try
    {
      localSQLiteDatabase.beginTransaction();
      // Delete and inserts are one unit of work. A thrown error skips setTransactionSuccessful, so
      // endTransaction restores the previous rows.
      this.owner.dbHelper.execSql("DELETE FROM TABLE_WM_RES_ITEM");
      Iterator localIterator = this.items.iterator();
      while (localIterator.hasNext())
      {
        WmResItem localWmResItem = (WmResItem)localIterator.next();
        this.owner.dbHelper.insert("TABLE_WM_RES_ITEM", localWmResItem.getContentValues());
      }
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.d("DataManager", "Error caught in updateWMResoucesByTransaction", localException);
    }
    finally
    {
      // endTransaction must run after every beginTransaction, or the database stays locked; its
      // own failure is only printed.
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
