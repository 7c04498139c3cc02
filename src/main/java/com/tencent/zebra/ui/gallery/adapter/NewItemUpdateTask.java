/*
 * Runs on the thread that NewItemMarkTask starts and asks DataManager to clear the new mark for
 * the item's sid and tid, so the change reaches DataManager as well as the in-memory item.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

class NewItemUpdateTask implements Runnable {
    final NewItemMarkTask parentTask;

    NewItemUpdateTask(final NewItemMarkTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        Logger.debug(GalleryAdapter.TAG, "getView call dataManager to updateWaterMarkNewItem, sid:" + parentTask.item.getSid() + "|tid:" + parentTask.item.getTid());
        DataManager.getInstance().clearNewItem(parentTask.item.getSid(), parentTask.item.getTid());
    }
}
