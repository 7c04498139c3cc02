package com.tencent.zebra.logic.config;

import android.os.Message;

import com.tencent.zebra.logic.callback.ItemListener;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

/**
 * Relays download outcomes for watermark items into DataManager; the first argument is the kind
 * (0 zip, 1 thumbnail), and every callback also forwards a 4099 or 4098 message to the gallery
 * (camera) handler when one is set.
 */
class DownloadCallback implements ItemListener {
    final DataManager dataManager;

    DownloadCallback(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void addItem(int paramInt, WaterMarkItem paramWaterMarkItem) {
        if (paramInt == 0) {
            // A finished download clears the task's downloading flag so the item no longer shows
            // as in progress; a missing task is skipped.
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(paramWaterMarkItem.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
            // The resource path update runs on its own thread, so it may still be running when the
            // handlers below receive their messages.
            new Thread(new ResourcePathUpdater(this, paramWaterMarkItem)).start();
            this.dataManager.updateWaterMarkUrl(paramWaterMarkItem);
            ReportInfo localReportInfo = ReportInfo.create(10, 39);
            try {
                localReportInfo.setCategoryid(paramWaterMarkItem.getTid());
                localReportInfo.setWmid(paramWaterMarkItem.getSid());
                localReportInfo.setRet(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataReport.getInstance().report(localReportInfo);
            this.dataManager.refreshMemMarksDataWithIndex(paramWaterMarkItem);
            if (this.dataManager.uiHandler != null) {
                // Pending 8230 messages are dropped first, so a burst of finished downloads leaves
                // a single refresh in the queue.
                if (this.dataManager.uiHandler.hasMessages(8230)) {
                    this.dataManager.uiHandler.removeMessages(8230);
                }
                this.dataManager.uiHandler.sendEmptyMessage(8230);
            }
        }else if (paramInt == 1) {
            // A finished thumbnail has its path stored on a separate thread and its item
            // refreshed in memory.
            new Thread(new ThumbPathUpdater(this, paramWaterMarkItem)).start();
            this.dataManager.refreshMemMarksData(paramWaterMarkItem);
        }

        // Every status, including ones other than 0 and 1, is forwarded; arg1 carries the status
        // and arg2 marks which callback sent it (4119 add, 4120 update, 4118 remove).
        if(dataManager.cameraHandler != null){
            Message localMessage2 = dataManager.cameraHandler.obtainMessage(4099);
            localMessage2.obj = paramWaterMarkItem;
            localMessage2.arg1 = paramInt;
            localMessage2.arg2 = 4119;
            dataManager.cameraHandler.sendMessage(localMessage2);
        }
    }

    @Override
    public void updateItem(int paramInt, WaterMarkItem paramWaterMarkItem) {
        if (paramInt == 0) {
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(paramWaterMarkItem.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
        }
        if (dataManager.cameraHandler != null) {
            Message localMessage = dataManager.cameraHandler.obtainMessage(4099);
            localMessage.obj = paramWaterMarkItem;
            localMessage.arg1 = paramInt;
            localMessage.arg2 = 4120;
            localMessage.sendToTarget();
        }
    }

    @Override
    public void removeItem(int paramInt, WaterMarkItem paramWaterMarkItem) {
        if (paramInt == 0) {
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(paramWaterMarkItem.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
        }
        if (this.dataManager.cameraHandler != null) {
            Message localMessage = this.dataManager.cameraHandler.obtainMessage(4099);
            localMessage.obj = paramWaterMarkItem;
            localMessage.arg1 = paramInt;
            localMessage.arg2 = 4118;
            localMessage.sendToTarget();
        }
    }

    @Override
    public void setItemAt(int paramInt1, int paramInt2, WaterMarkItem paramWaterMarkItem) {
        // Progress only updates the task when status is 0; paramInt2 is the progress value and is
        // passed on as arg2 of message 4098.
        if (paramInt1 == 0) {
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(paramWaterMarkItem.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(true);
                localDownloadTask.setProgress(paramInt2);
            }
        }
        Logger.debug("DataManager", "onDownloadProgress... " + paramInt2);
        if (this.dataManager.cameraHandler != null) {
            Message localMessage = this.dataManager.cameraHandler.obtainMessage(4098);
            localMessage.obj = paramWaterMarkItem;
            localMessage.arg1 = paramInt1;
            localMessage.arg2 = paramInt2;
            localMessage.sendToTarget();
        }
    }
}
