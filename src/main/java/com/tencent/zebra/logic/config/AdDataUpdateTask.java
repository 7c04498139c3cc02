/*
 * Replaces every stored ad row with a new list in one SQLite transaction, run as a Runnable on
 * whatever thread the owner picks. It reads the owner's dbHelper and gives up at once when there
 * is no open database.
 */
package com.tencent.zebra.logic.config;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;

import java.util.ArrayList;
import java.util.Iterator;

class AdDataUpdateTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  AdDataUpdateTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    // The database must exist and be open before a transaction can begin; otherwise the task only
    // logs and stores nothing.
    if ((this.owner.dbHelper == null) || (this.owner.dbHelper.getDatabase() == null) || (!this.owner.dbHelper.getDatabase().isOpen()))
    {
      Logger.e("DataManager", "DataManager>>> [updateAdDataByTransaction] dbHelper = " + this.owner.dbHelper);
      return;
    }
    SQLiteDatabase localSQLiteDatabase = this.owner.dbHelper.getDatabase();
    try
    {
      localSQLiteDatabase.beginTransaction();
      // Delete and inserts share one transaction. If any step throws, including a null list or an
      // element that is not an AdItem, setTransactionSuccessful is skipped and endTransaction
      // rolls back, so the old rows stay.
      this.owner.dbHelper.execSql("DELETE FROM TABLE_AD_ITEM");
      Iterator localIterator = this.items.iterator();
      while (localIterator.hasNext())
      {
        AdItem localAdItem = (AdItem)localIterator.next();
        this.owner.dbHelper.insert("TABLE_AD_ITEM", localAdItem.getContentValues());
      }
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (Exception localException)
    {
      Logger.d("DataManager", "Error caught in updateAdDataByTransaction", localException);
    }
    finally
    {
      // endTransaction runs in every case, since a transaction left open would block later use of
      // the database; its own failure is only printed.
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
