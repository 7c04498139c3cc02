package com.tencent.zebra.logic.config;

/**
 * Writes the pending watermark changes (bundled ones when local, else the server's) to the
 * database off the calling thread.
 */
class WaterMarksSaveTask implements Runnable {
    final DataManager owner;
    final boolean local;

    WaterMarksSaveTask(DataManager owner, boolean local) {
        this.owner = owner;
        this.local = local;
    }

    @Override
    public void run() {
        owner.updateWaterMarkDataByTransaction(local);
    }
}
