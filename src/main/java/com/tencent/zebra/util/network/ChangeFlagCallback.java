package com.tencent.zebra.util.network;

import com.tencent.zebra.util.log.Logger;

/**
 * Receives the change-flag reply and hands it to the manager, which stores the change version and
 * the new-watermark flag.
 */
class ChangeFlagCallback implements NetworkCallback {

    final WatermarkSyncManager manager;

    ChangeFlagCallback(WatermarkSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataReceived(byte[] data) {
        Logger.info(WatermarkSyncManager.TAG, "mJceRequestCallbackGetChangeFlag::onSuccess!");
        manager.resolveResultGetChangeFlag(data);
    }

    @Override
    public void onError(int errorcode) {
        Logger.info(WatermarkSyncManager.TAG, "mJceRequestCallbackGetChangeFlag::onFail!");
    }

}
