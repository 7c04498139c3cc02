package com.tencent.zebra.util.network;

import com.tencent.zebra.util.log.Logger;

/**
 * Receives the change-flag reply, but on success it only logs and never decodes or stores the
 * data.
 */
class ChangeFlagCallback implements JceRequestCallback {

    final WatermarkManager manager;

    ChangeFlagCallback(WatermarkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(byte[] data) {
        Logger.info(WatermarkManager.TAG, "mJceRequestCallbackGetChangeFlag::onSuccess!");
    }

    @Override
    public void onFail(int errorcode) {
        Logger.info(WatermarkManager.TAG, "mJceRequestCallbackGetChangeFlag::onFail!");
    }

}
