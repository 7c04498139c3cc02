/*
 * Runs one watermark download off the UI thread. onPreExecute reports a starting load to the
 * adapter's activity and records the start time. doInBackground passes its parameters to doAction,
 * which asks DataManager for the item's picture thumbnail (action 0) or its zip (action 1).
 * onPostExecute hands the result to onActionResult.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.os.AsyncTask;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.WaterMarkItem;

class DownloadTask extends AsyncTask<Integer, Integer, Integer> {
    private int action;
    final GalleryAdapter adapter;
    private WaterMarkItem item;
    private boolean needsRefresh;
    private long startTime;

    @Override
    protected Integer doInBackground(Integer... params) {
        return doAction(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onActionResult(result);
    }

    static final int ACTION_CACHE = 0;
    static final int ACTION_UNCACHE = 1;

    public DownloadTask(GalleryAdapter galleryAdapter, int action,
            WaterMarkItem item) {
        adapter = galleryAdapter;
        this.action = action;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adapter.activity.operateLoadingCount(adapter.context, true);
        startTime = System.currentTimeMillis();
    }

    protected Integer doAction(Integer... params) {
        // The parameters passed to execute are ignored; only the action given to the constructor
        // picks the work.
        switch (this.action) {
        case 0:
            DataManager.getInstance().doDownPicThumb(item);
            break;
        case 1:
            DataManager.getInstance().doDownloadZip(item, true);
        }

        // Every action returns 100, whatever the download did.
        return Integer.valueOf(100);
    }

    protected void onActionResult(Integer result) {
        if (this.action == 1) {
        }
    }
}
