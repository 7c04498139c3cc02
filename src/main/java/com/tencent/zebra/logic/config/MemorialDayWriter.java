/*
 * Replaces the memorial-day history row for one item on a background thread. Inside a transaction
 * on the manager's helper database, it deletes rows whose NAME equals the item's name and then
 * inserts the item's values through the DbHelper singleton. A missing or closed database makes it
 * return without doing anything. On an exception the transaction ends without being marked
 * successful.
 */
package com.tencent.zebra.logic.config;

import android.database.DatabaseUtils;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.DbHelper;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;

class MemorialDayWriter  implements Runnable{
    final DataManager dataManager;
    final MemorialDayHistoryItem mh;
    MemorialDayWriter(DataManager dataManager, MemorialDayHistoryItem mhItem) {
        this.dataManager = dataManager;
        this.mh = mhItem;
    }

    @Override
    public void run() {
        if ((this.dataManager.dbHelper == null) || (this.dataManager.dbHelper.getDatabase() == null)
                || (!this.dataManager.dbHelper.getDatabase().isOpen())) {
            return;
        }
        try {
            this.dataManager.dbHelper.getDatabase().beginTransaction();
            // sqlEscapeString wraps the name in quotes and doubles any single quote, so names with
            // apostrophes still match. A null name becomes the text null.
            String where = "NAME=" + DatabaseUtils.sqlEscapeString(String.valueOf(mh.name));
            DbHelper.getInstance().delete("TABLE_MEMORIALDAY_HIS", where);
            DbHelper.getInstance().insert("TABLE_MEMORIALDAY_HIS", mh.getContentValues());
            this.dataManager.dbHelper.getDatabase().setTransactionSuccessful();
        } catch (Exception localException) {
            Logger.error("DataManager", "DataManager>>> Error in updateUserHistoryDBTransaction.", localException);
        } finally {
            try {
                this.dataManager.dbHelper.getDatabase().endTransaction();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }
}
