/*
 * Downloads either an item's thumbnail or its zip package off the main thread. onPreExecute
 * updates the activity's loading count and records a start time. doInBackground picks the account
 * manager download by task type, and onPostExecute passes the result on to onResult.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.os.AsyncTask;

import com.tencent.zebra.logic.LogicHub.AccountManager;
import com.tencent.zebra.util.data.database.ItemRecord;

/**
 * 执行缩略图或zip包下载
 */
class ZipDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    final GalleryAdapter adapter;
    /**
     * The type is fixed in the constructor; a value other than these two makes doInBackground
     * download nothing.
     */
    static final int TYPE_DOWNLOAD = 1;
    static final int TYPE_THUMB = 0;
    private boolean finished;
    private int taskType;
    private ItemRecord item;
    private long startTime;

    public ZipDownloadTask(GalleryAdapter adapter, int type, ItemRecord item) {
        this.adapter = adapter;
        this.taskType = type;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adapter.activity.operateLoadingCount(adapter.context, true);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        switch (taskType) {
            case TYPE_THUMB:
                AccountManager.getInstance().downloadThumbnail(item);
                break;
            case TYPE_DOWNLOAD:
                AccountManager.getInstance().downloadZip(item, true);
                break;
        }
        // The value 100 is returned whatever the download did, so the result does not show success
        // or failure.
        return 100;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result);
    }

    protected void onResult(Integer result) {
        if (taskType == TYPE_DOWNLOAD) {
        }
    }
}
