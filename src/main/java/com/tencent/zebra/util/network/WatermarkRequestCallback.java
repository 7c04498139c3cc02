/*
 * Bridges the compressed watermark-sync request to WatermarkSyncManager: received bytes go to its
 * resolveResult, while any error (the code itself is ignored) makes DataManager report a failed
 * sync and then clear its sync state.
 */
package com.tencent.zebra.util.network;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

class WatermarkRequestCallback implements NetworkCallback {
    final WatermarkSyncManager owner;

    WatermarkRequestCallback(WatermarkSyncManager manager) {
        this.owner = manager;
    }

    @Override
    public void onDataReceived(byte[] data) {
        Logger.debug(WatermarkSyncManager.TAG, "JceRequestCallback::onSuccess!");
        owner.resolveResult(data);
    }

    @Override
    public void onError(int errorCode) {
        Logger.debug(WatermarkSyncManager.TAG, "JceRequestCallback::onFail!");
        DataManager.getInstance().notifySyncFailed();
        DataManager.getInstance().clearSyncState();
    }
}
