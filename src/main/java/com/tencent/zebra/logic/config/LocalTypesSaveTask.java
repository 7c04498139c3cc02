/*
 * Runnable that calls DataManager.updateMarkTypeDataByTransaction with true. ServerTypesSaveTask
 * passes false instead.
 */
package com.tencent.zebra.logic.config;

/**
 * Writes the pending mark type changes (the bundled ones) to the database off the calling thread.
 */
class LocalTypesSaveTask implements Runnable {
    final DataManager owner;

    LocalTypesSaveTask(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateMarkTypeDataByTransaction(true);
    }
}
