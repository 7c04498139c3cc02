/*
 * Runnable that downloads a watermark pack again through the DownUtil given at construction, meant
 * to run on another thread.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.DownUtil;
import com.tencent.zebra.util.log.Logger;

/**
 * Downloads a watermark pack again off the calling thread, after its folder was found missing or
 * changed; the DownUtil reports the outcome to its listener.
 */
class ContinueOfflineListener implements Runnable {
    final DataManager owner;
    final DownUtil downUtil;

    ContinueOfflineListener(DataManager owner, DownUtil downUtil) {
        this.owner = owner;
        this.downUtil = downUtil;
    }

    @Override
    public void run() {
        try {
            downUtil.download();
        } catch (Exception e) {
            Logger.warn("DataManager", "download again failed: " + e);
        }
    }
}
