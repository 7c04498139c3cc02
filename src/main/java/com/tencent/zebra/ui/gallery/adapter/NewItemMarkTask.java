/*
 * Clears an item's new flag in memory on the thread that runs it, then starts a thread running
 * NewItemUpdateTask to record the change in DataManager.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.data.database.WaterMarkItem;

class NewItemMarkTask implements Runnable {
    final WaterMarkItem item;
    final GalleryAdapter adapter;

    NewItemMarkTask(final GalleryAdapter adapter, final WaterMarkItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        item.setNewItem(false);
        // 在子线程中将条目的状态更新到DataManager中
        Thread t = new Thread(new NewItemUpdateTask(this));
        t.start();
    }

}
