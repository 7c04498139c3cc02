/*
 * Runs updateMarkIndex for each watermark item in the given list inside one transaction on the
 * manager's database, on whatever thread runs this job. A missing or closed database is logged and
 * nothing is changed. If any update throws, the loop stops and later items are not processed. The
 * transaction is then ended without being marked successful.
 */
package com.tencent.zebra.logic.config;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.ArrayList;
import java.util.Iterator;

class OtherDataCleaner implements Runnable {
    final DataManager dataManager;
    /**
     * Raw list that is expected to hold only WaterMarkItem. Any other element fails the cast and
     * aborts the whole batch.
     */
    final ArrayList items;
    OtherDataCleaner(DataManager dataManager, ArrayList items) {
        this.dataManager = dataManager;
        this.items = items;
    }

    @Override
    public void run() {
        if ((this.dataManager.dbHelper == null) || (this.dataManager.dbHelper.getDatabase() == null)
                || (!this.dataManager.dbHelper.getDatabase().isOpen())) {
            Logger.e("DataManager", "DataManager>>> [updateOtherDataAfterDelete] dbHelper = "
                    + this.dataManager.dbHelper);
            return;
        }
        SQLiteDatabase localSQLiteDatabase = this.dataManager.dbHelper.getDatabase();
        try {
            localSQLiteDatabase.beginTransaction();
            Iterator localIterator = this.items.iterator();
            while (localIterator.hasNext()) {
                WaterMarkItem localWaterMarkItem = (WaterMarkItem) localIterator.next();
                this.dataManager.updateMarkIndex(localWaterMarkItem);
            }
            localSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception localException) {
            Logger.error("DataManager", "Error caught in updateOtherDataAfterDelete", localException);
        } finally {
            try {
                this.dataManager.dbHelper.getDatabase().endTransaction();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }
}
