/*
 * Receives download events for watermark items and updates the shared DataManager state before
 * passing each event on to the camera handler. For kind 0, the DownloadState with the item's sid
 * is marked as no longer downloading when the item is added, updated or removed, and as
 * downloading with a progress value while progress arrives. An added kind-0 item also starts a
 * background resource-path update, updates the URL and indexed in-memory data, and sends a report.
 * It then replaces any pending REFRESH_AFTER_BOOT_WATERMARK on the UI handler. Camera handler
 * messages use 4099 with arg2 4119, 4120 or 4118, or 4098 for progress.
 */
package com.tencent.zebra.logic.config;

import android.os.Message;

import com.tencent.zebra.logic.callback.ItemListener;
import com.tencent.zebra.ui.camera.CameraActivity;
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
    /**
     * Shared manager that holds the download tasks, handlers and watermark data each callback
     * reads and changes.
     */
    final DataManager dataManager;

    DownloadCallback(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void addItem(int type, WaterMarkItem item) {
        if (type == 0) {
            // A task missing for this sid (null) is skipped; otherwise its downloading flag is
            // cleared because the zip has finished.
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(item.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
            // The resource path update runs on its own thread, so it may finish after the URL
            // update and memory refresh below. Callers cannot assume the path is stored when
            // addItem returns.
            new Thread(new ResourcePathUpdater(this, item)).start();
            this.dataManager.updateWaterMarkUrl(item);
            ReportInfo localReportInfo = ReportInfo.create(10, 39);
            // Only the setters are guarded. If one fails, the error is printed and the partly
            // filled report is still sent.
            try {
                localReportInfo.setCategoryid(item.getTid());
                localReportInfo.setWmid(item.getSid());
                localReportInfo.setRet(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataReport.getInstance().report(localReportInfo);
            this.dataManager.refreshMemMarksDataWithIndex(item);
            if (this.dataManager.uiHandler != null) {
                // Removing a pending refresh before sending keeps at most one refresh queued, even
                // when several downloads finish in quick succession.
                if (this.dataManager.uiHandler.hasMessages(CameraActivity.REFRESH_AFTER_BOOT_WATERMARK)) {
                    this.dataManager.uiHandler.removeMessages(CameraActivity.REFRESH_AFTER_BOOT_WATERMARK);
                }
                this.dataManager.uiHandler.sendEmptyMessage(CameraActivity.REFRESH_AFTER_BOOT_WATERMARK);
            }
        }else if (type == 1) {
            // A finished thumbnail has its path stored on a separate thread and its item
            // refreshed in memory.
            new Thread(new ThumbPathUpdater(this, item)).start();
            this.dataManager.refreshMemMarksData(item);
        }

        // This runs for every type, including values other than 0 and 1, so the camera side also
        // sees events it does nothing else with here.
        if(dataManager.cameraHandler != null){
            Message localMessage = dataManager.cameraHandler.obtainMessage(4099);
            localMessage.obj = item;
            localMessage.arg1 = type;
            localMessage.arg2 = 4119;
            dataManager.cameraHandler.sendMessage(localMessage);
        }
    }

    @Override
    public void updateItem(int type, WaterMarkItem item) {
        if (type == 0) {
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(item.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
        }
        if (dataManager.cameraHandler != null) {
            Message localMessage = dataManager.cameraHandler.obtainMessage(4099);
            localMessage.obj = item;
            localMessage.arg1 = type;
            localMessage.arg2 = 4120;
            localMessage.sendToTarget();
        }
    }

    @Override
    public void removeItem(int type, WaterMarkItem item) {
        if (type == 0) {
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(item.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(false);
            }
        }
        if (this.dataManager.cameraHandler != null) {
            Message localMessage = this.dataManager.cameraHandler.obtainMessage(4099);
            localMessage.obj = item;
            localMessage.arg1 = type;
            localMessage.arg2 = 4118;
            localMessage.sendToTarget();
        }
    }

    @Override
    public void setItemAt(int type, int progress, WaterMarkItem item) {
        // Progress only updates the task when type is 0; progress is sent as arg2 of message 4098.
        if (type == 0) {
            // Progress sets downloading back to true, so the flag ends cleared only if a finishing
            // callback arrives after the last progress call.
            DownloadState localDownloadTask = this.dataManager.getDownloadTask(item.getSid());
            if (localDownloadTask != null) {
                localDownloadTask.setDownloading(true);
                localDownloadTask.setProgress(progress);
            }
        }
        Logger.debug("DataManager", "onDownloadProgress... " + progress);
        if (this.dataManager.cameraHandler != null) {
            Message localMessage = this.dataManager.cameraHandler.obtainMessage(4098);
            localMessage.obj = item;
            localMessage.arg1 = type;
            localMessage.arg2 = progress;
            localMessage.sendToTarget();
        }
    }
}
