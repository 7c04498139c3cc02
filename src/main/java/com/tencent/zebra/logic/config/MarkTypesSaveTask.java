package com.tencent.zebra.logic.config;

/**
 * Writes the pending mark type changes (bundled ones when local, else the server's) to the
 * database off the calling thread.
 */
class MarkTypesSaveTask implements Runnable {
    final DataManager owner;
    final boolean local;

    MarkTypesSaveTask(DataManager owner, boolean local) {
        this.owner = owner;
        this.local = local;
    }

    @Override
    public void run() {
        owner.updateMarkTypeDataByTransaction(local);
    }
}
