/*
 * Timer task that copies a watermark item's current version into its old version and saves the
 * item through DataManager. It then removes the sid's handler from WatermarkDataManager, sets the
 * sid's value and default in WaterMarkDictionary to null, and asks the registered UI handler to
 * refresh a single watermark.
 */
package com.tencent.zebra.watermark;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.TimerTask;

class VersionShiftTask extends TimerTask {
    final Watermark drawableView;
    final WaterMarkItem item;

    VersionShiftTask(Watermark watermark, WaterMarkItem waterMarkItem) {
        super();
        drawableView = watermark;
        this.item = waterMarkItem;
    }

    @Override
    public void run() {
        Logger.info("zebra", "start shift now.");
        // The copy is made before updateWaterMarkData, so the saved record already carries the new
        // old version.
        this.item.setOldVer(this.item.getNowVer());
        DataManager.getInstance().updateWaterMarkData(this.item);
        WatermarkDataManager.getInstance().removeHandler(this.item.getSid());
        WaterMarkDictionary.getInstance().putValue(this.item.getSid(), null);
        WaterMarkDictionary.getInstance().putDefault(this.item.getSid(), null);
        Logger.info("zebra", "reset old ver with now ver. sid, oldver, nowver = " + this.item.getSid() + " , " + this.item.getOldVer() + " , " + this.item.getNowVer());
        if (DataManager.getInstance().getUiHandler() != null) {
            Logger.info("zebra", "send message to refresh.");
            // The message is sent only if a handler is registered.
            DataManager.getInstance().getUiHandler().sendEmptyMessage(CameraActivity.REFRESH_SINGLE_WATERMARK_DATA);
        }

        Logger.info("zebra", "end time : " + System.currentTimeMillis());
    }
}
