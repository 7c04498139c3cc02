/*
 * Clears an item's new flag in memory at once, then hands the stored update to a
 * WatermarkUpdateTask on a fresh thread.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.data.database.ItemRecord;

/**
 * 水印更新Runnable
 */
class WatermarkUpdateRunnable implements Runnable {
    final GalleryAdapter adapter;
    final ItemRecord item;

    WatermarkUpdateRunnable(GalleryAdapter adapter, ItemRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        item.setNew(false);
        // The separate thread keeps the account manager call off the caller's thread.
        new Thread(new WatermarkUpdateTask(this)).start();
    }
}
