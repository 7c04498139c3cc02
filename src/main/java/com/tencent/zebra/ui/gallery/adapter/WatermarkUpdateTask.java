/*
 * Runs on the thread started by WatermarkUpdateRunnable, logs the owner item's sid and type id,
 * then passes both to the account manager's updateWaterMarkNewItem.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.logic.LogicHub.AccountManager;
import com.tencent.zebra.util.log.Logger;

/**
 * 水印更新Task
 */
class WatermarkUpdateTask implements Runnable {
    final WatermarkUpdateRunnable owner;

    WatermarkUpdateTask(WatermarkUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.d(GalleryAdapter.TAG,
                "getView call dataManager to updateWaterMarkNewItem, sid:" + owner.item.getSid()
                        + "|tid:" + owner.item.getTypeId());
        // The item is read through the owner, so this is the same record whose new flag the owner
        // already cleared.
        AccountManager.getInstance().updateWaterMarkNewItem(owner.item.getSid(), owner.item.getTypeId());
    }
}
