package com.tencent.zebra.util.network;

import com.tencent.zebra.util.log.Logger;

/**
 * Receives the reply to a POI trace upload, logs it and passes the bytes to the manager's
 * resolveResultPoi; on an error code it only logs.
 */
class PoiCallback implements NetworkCallback {

    final WatermarkSyncManager manager;

    PoiCallback(WatermarkSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataReceived(byte[] data) {
        Logger.info(WatermarkSyncManager.TAG, "mJceRequestCallbackPoi::onSuccess!");
        manager.resolveResultPoi(data);
    }

    @Override
    public void onError(int errorcode) {
        Logger.info(WatermarkSyncManager.TAG, "mJceRequestCallbackPoi::onFail!");
    }

}
