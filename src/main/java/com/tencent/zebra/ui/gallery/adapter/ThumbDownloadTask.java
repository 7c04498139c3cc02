/*
 * Posted by GalleryAdapter.getView when an item has no thumbnail path. It creates and executes a
 * DownloadTask of type 0 for that item, while GalleryAdapter.startDownload passes type 1.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

class ThumbDownloadTask implements Runnable {
    final GalleryAdapter adapter;
    final WaterMarkItem item;

    ThumbDownloadTask(final GalleryAdapter adapter, final WaterMarkItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        Logger.debug(
                GalleryAdapter.TAG,
                "getView thumbPath null, call download task, url:" + item.getUrl());
        DownloadTask task =
                new DownloadTask(this.adapter, 0, this.item);
        task.execute(0);
    }
}
