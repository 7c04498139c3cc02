/*
 * Mutable holder of one pack's download flag and progress. The setters store values as given, with
 * no range check on progress.
 */
package com.tencent.zebra.logic.config;

/**
 * Download state of one watermark pack (sid): whether it is downloading and its progress in
 * percent. DataManager keeps one per sid; DownloadCallback updates it, the gallery shows it.
 */
public class DownloadState {
    private boolean downloading;
    private int progress;

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
