/*
 * Carries one ReportInfo to whichever thread runs it and calls DataReport.reportSync there, so the
 * poster does not wait for the store.
 */
package com.tencent.zebra.util.report;

/**
 * Stores one record off the caller's thread.
 */
class SingleReportRunnable implements Runnable {
    final DataReport report;
    final ReportInfo info;

    SingleReportRunnable(DataReport report, ReportInfo info) {
        this.report = report;
        this.info = info;
    }

    @Override
    public void run() {
        report.reportSync(info);
    }
}
