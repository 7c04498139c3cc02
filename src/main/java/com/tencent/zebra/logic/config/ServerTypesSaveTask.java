/*
 * Runnable that calls DataManager.updateMarkTypeDataByTransaction with false. LocalTypesSaveTask
 * passes true instead.
 */
package com.tencent.zebra.logic.config;

/**
 * Writes the pending mark type changes (the server's) to the database off the calling thread.
 */
class ServerTypesSaveTask implements Runnable {
    final DataManager owner;

    ServerTypesSaveTask(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateMarkTypeDataByTransaction(false);
    }
}
