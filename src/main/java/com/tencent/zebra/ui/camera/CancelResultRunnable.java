package com.tencent.zebra.ui.camera;

import android.app.Activity;
import android.content.Intent;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.watermark.WatermarkDataManager;

import cooperation.zebra.ZebraPluginProxy;

class CancelResultRunnable implements Runnable {

    CancelResultRunnable(final CancelClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        // OutPutCurrentIndex is always set. isCancel is set only when the activity closes with this
        // result.
        Intent result = new Intent();
        result.putExtra(
                "OutPutCurrentIndex",
                WatermarkDataManager.getInstance().getCurrentSid()
        );
        if (parent.activity.existOnCancel) {
            result.putExtra("isCancel", true);
        }

        // If the activity closes on cancel, it returns to the photo picker when it came from there
        // and otherwise finishes with RESULT_CANCELED. If it stays open, it goes back to camera
        // state.
        if (parent.activity.existOnCancel) {
            if (DataManager.getInstance().isFromPhotoPlus()) {
                ZebraPluginProxy.backToPhoto(
                        parent.activity.getIntent(),
                        parent.activity.getThisActivity()
                );
            } else {
                parent.activity.finishWithFlag(Activity.RESULT_CANCELED, result);
            }
        } else {
            parent.activity.changeToCameraState();
        }
    }

    final CancelClickListener parent;
}
