/*
 * Runnable that calls DataManager.updateWaterMarkDataByTransaction with true. ServerMarksSaveTask
 * passes false instead.
 */
package com.tencent.zebra.logic.config;

/**
 * Writes the pending watermark changes (the bundled ones) to the database off the calling thread.
 */
class LocalMarksSaveTask implements Runnable {
    final DataManager owner;

    LocalMarksSaveTask(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateWaterMarkDataByTransaction(true);
    }
}
