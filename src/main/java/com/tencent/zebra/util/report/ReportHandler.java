/*
 * Applies the result of one upload on the looper of the thread that created this handler, updating
 * the DataReport it was given.
 */
package com.tencent.zebra.util.report;

import android.os.Handler;
import android.os.Message;

/**
 * Receives ReportRunnable's outcome: 1 means the batch arrived and is dropped, 2 means it failed
 * and goes back into the stored list for a later report.
 */
class ReportHandler extends Handler {
    final DataReport report;

    ReportHandler(DataReport report) {
        this.report = report;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // The batch is dropped under the report's monitor, while the atomic fail counter is
            // updated outside it.
            synchronized (report) {
                report.mUploadData = null;
            }
            // A success resets the count of consecutive failures to 0.
            report.mFailTimes.set(0);
            break;
        case 2:
            report.restoreUploadData();
            // Each failure adds one, so the count is the number of failures since the last
            // success.
            report.mFailTimes.incrementAndGet();
            break;
        // Any other code is ignored.
        default:
            break;
        }
    }
}
