/*
 * Finishes the back action that CameraBackClickListener posts to the activity's handler. When
 * existOnCancel is set, it either returns to the photo screen through the plugin proxy or finishes
 * with a result. That result carries the current watermark sid and a cancel flag. Otherwise it
 * switches the activity back to camera state.
 */
package com.tencent.zebra.ui.camera;

import android.content.Intent;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.watermark.WatermarkDataManager;

import cooperation.zebra.ZebraPluginProxy;

class PostCaptureRunnable implements Runnable {
    private final CameraBackClickListener listener;

    PostCaptureRunnable(CameraBackClickListener cameraBackClickListener) {
        this.listener = cameraBackClickListener;
    }

    /**
     * Builds the result with the current sid; "isCancel" is added only when existOnCancel is
     * true.
     */
    public void run() {
        Intent retIntent = new Intent();
        retIntent.putExtra("OutPutCurrentIndex", WatermarkDataManager.getInstance().getCurrentSid());
        if (this.listener.activity.existOnCancel) {
            retIntent.putExtra("isCancel", true);
        }
        if (this.listener.activity.existOnCancel) {
            // Returning to the photo screen skips finishWithFlag, so the result intent built above
            // is not delivered in this branch.
            if (AccountManager.getInstance().isReturnToPhoto()) {
                ZebraPluginProxy.backToPhoto(this.listener.activity.getIntent(), this.listener.activity.getThisActivity());
            } else {
                this.listener.activity.finishWithFlag(0, retIntent);
            }
        } else {
            // Without existOnCancel the intent is discarded, and the activity stays open in camera
            // state.
            this.listener.activity.changeToCameraState();
        }
    }
}
