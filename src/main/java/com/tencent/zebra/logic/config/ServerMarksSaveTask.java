/*
 * Runnable that calls DataManager.updateWaterMarkDataByTransaction with false. LocalMarksSaveTask
 * passes true instead.
 */
package com.tencent.zebra.logic.config;

/**
 * Writes the pending watermark changes (the server's) to the database off the calling thread.
 */
class ServerMarksSaveTask implements Runnable {
    final DataManager owner;

    ServerMarksSaveTask(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateWaterMarkDataByTransaction(false);
    }
}
