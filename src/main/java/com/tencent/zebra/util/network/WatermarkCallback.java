package com.tencent.zebra.util.network;

import com.tencent.zebra.logic.core.AccountManager;
import com.tencent.zebra.util.log.Logger;

/**
 * Receives the compressed watermark-catalogue reply and hands the bytes to
 * WatermarkManager.resolveResult. On any error code it clears the stored watermark data and
 * versions in AccountManager instead.
 */
class WatermarkCallback implements JceRequestCallback {


    final WatermarkManager manager;

    WatermarkCallback(WatermarkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(byte[] data) {
        Logger.info(WatermarkManager.TAG, "JceRequestCallback::onSuccess!");
        manager.resolveResult(data);
    }

    @Override
    public void onFail(int errorcode) {
        Logger.info(WatermarkManager.TAG, "JceRequestCallback::onFail!");
        AccountManager.getInstance().clearWatermarkData();
        AccountManager.getInstance().clearVersions();
    }

}
