/*
 * Starts a thumbnail download for one item when run: it logs the item's URL, then runs a
 * ZipDownloadTask of thumbnail type on that item.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.data.database.ItemRecord;
import com.tencent.zebra.util.log.Logger;

class ThumbDownloadRunnable implements Runnable {
    final GalleryAdapter adapter;
    final ItemRecord item;

    ThumbDownloadRunnable(GalleryAdapter adapter, ItemRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        Logger.d(GalleryAdapter.TAG, "getView thumbPath null, call download task, url:" + item.getUrl());
        // The argument 0 goes to doInBackground, which does not read it.
        new ZipDownloadTask(adapter, ZipDownloadTask.TYPE_THUMB, item).execute(0);
    }
}
