/*
 * Calls saveData on the report it holds, on whichever thread runs it.
 */
package com.tencent.zebra.util.report;

/**
 * Saves the stored list after a batch was taken out of it for upload.
 */
class UploadRunnable implements Runnable {
    final DataReport report;

    UploadRunnable(DataReport report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.saveData();
    }
}
