/*
 * Runs updateResPath for one downloaded item on the thread that DownloadCallback starts, logging
 * any exception as a warning so the thread ends without throwing.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

class ResourcePathUpdater implements Runnable {
    final DownloadCallback owner;
    final WaterMarkItem item;

    ResourcePathUpdater(DownloadCallback owner, WaterMarkItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            this.owner.dataManager.updateResPath(this.item);
        } catch (Exception localException) {
            Logger.warn("DataManager", "updateResPath: " + localException.toString());
        }
    }
}
