/*
 * Rewrites the used-location table from the manager's in-memory userHistoryLocs. In one
 * transaction it deletes every row and then inserts one row per history entry, in list order.
 * Nothing happens when the helper is null, which is logged, or when its database is missing or
 * closed. An exception ends the transaction without marking it successful, so the rewrite is not
 * committed.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;

import java.util.Iterator;

class UserHistoryWriter implements Runnable {
    final DataManager dataManager;
    UserHistoryWriter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void run() {
        if (this.dataManager.dbHelper == null) {
            Logger.e("DataManager", "DataManager>>> [updateUserHistoryDBTransaction] dbHelper = " + this.dataManager.dbHelper);
            return;
        }
        if ((this.dataManager.dbHelper == null) || (this.dataManager.dbHelper.getDatabase() == null) || (!this.dataManager.dbHelper.getDatabase().isOpen())) {
            return;
        }
        try {
            this.dataManager.dbHelper.getDatabase().beginTransaction();
            this.dataManager.dbHelper.execSql("DELETE FROM TABLE_USED_LOCATION");
            // The shared list is read directly on this thread. Changing it during the write can
            // make the iteration throw, which aborts the rewrite.
            Iterator localIterator = this.dataManager.userHistoryLocs.iterator();
            while (localIterator.hasNext()) {
                LocNameAndType localNameAndType = (LocNameAndType) localIterator.next();
                Logger.debug("DataManager", "db insert item : " + localNameAndType.toString());
                this.dataManager.dbHelper.insert("TABLE_USED_LOCATION", localNameAndType.getContentValues());
            }
            this.dataManager.dbHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception localException) {
            Logger.error("DataManager", "Error in updateUserHistoryDBTransaction.", localException);
        } finally {
            try {
                this.dataManager.dbHelper.getDatabase().endTransaction();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }
}
