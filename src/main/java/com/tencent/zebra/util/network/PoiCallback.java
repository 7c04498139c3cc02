package com.tencent.zebra.util.network;

import com.tencent.zebra.util.log.Logger;

/**
 * Handles the POI trace upload result; a failure is only logged.
 */
class PoiCallback implements JceRequestCallback {

    final WatermarkManager manager;

    PoiCallback(WatermarkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(byte[] data) {
        Logger.info(WatermarkManager.TAG, "mJceRequestCallbackPoi::onSuccess!");
        manager.resolveResultPoi(data);
    }

    @Override
    public void onFail(int errorcode) {
        Logger.info(WatermarkManager.TAG, "mJceRequestCallbackPoi::onFail!");
    }

}
