package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

/**
 * Background job for a finished thumbnail download; exceptions are logged and swallowed, the
 * same as the resource path job.
 */
class ThumbPathUpdater implements Runnable {
    final DownloadCallback owner;
    final WaterMarkItem item;

    ThumbPathUpdater(DownloadCallback owner, WaterMarkItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            this.owner.dataManager.updatePicThumbPath(this.item);
        } catch (Exception localException) {
            Logger.warn("DataManager", "updatePicThumbPath: " + localException.toString());
        }
    }
}
