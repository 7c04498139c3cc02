/*
 * Decodes the picture at the activity's path on a worker thread and stores it in mSelBitmap, with
 * the original size in picOrgSize. It then posts 4102 so CropHandler builds the crop view. A null
 * result, an OutOfMemoryError or any other exception takes the failure path instead. That path
 * posts 4100 with a string id in arg1, cancels the result and finishes the activity. CropHandler
 * still shows that toast after the activity is finishing.
 */
package com.tencent.zebra.ui.crop;

import android.os.Bundle;
import android.os.Message;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.BitmapUtils;
import com.tencent.zebrasdk.R;

class LoadRunnable implements Runnable {
    final CropHandler handler;

    LoadRunnable(CropHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Bundle outBundle = new Bundle();
            // outBundle is filled by the decoder, and its "org_size" entry is read below.
            handler.activity.mSelBitmap = BitmapUtils.decodeUriWithSampling(handler.activity.getThisActivity(), handler.activity.path, outBundle);
            if (null == handler.activity.mSelBitmap) {
                Message message = handler.activity.handler.obtainMessage(4100);
                message.arg1 = R.string.zebra_file_not_exsit_or_unvalid;
                message.sendToTarget();
                // Drops any 4102 already queued before finishing, so no view is built for a null
                // bitmap.
                handler.activity.handler.removeMessages(4102);
                handler.activity.cancelResult();
                handler.activity.finish();
            } else {
                if (outBundle.containsKey("org_size")) {
                    handler.activity.picOrgSize = outBundle.getString("org_size");
                }
                handler.activity.handler.sendEmptyMessage(4102);
            }
        } catch (OutOfMemoryError e) {
            try {
                // The dialog is dismissed from this worker thread. Any exception from that is
                // caught, so the activity still finishes.
                if (null != handler.activity.mProgressDialog) {
                    handler.activity.mProgressDialog.dismiss();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Message message = handler.activity.handler.obtainMessage(4100);
            message.arg1 = R.string.zebra_not_enough_memory;
            message.sendToTarget();
            // 4097 dismisses the dialog again from the handler's thread, but CropHandler drops it
            // if the activity is already finishing when it is handled.
            handler.activity.handler.sendEmptyMessage(4097);
            handler.activity.cancelResult();
            handler.activity.finish();
            Logger.logError("zebra", "OOM error.", e);
        } catch (Exception e) {
            try {
                if (null != handler.activity.mProgressDialog) {
                    handler.activity.mProgressDialog.dismiss();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Message message = handler.activity.handler.obtainMessage(4100);
            message.arg1 = R.string.zebra_not_find_picture;
            message.sendToTarget();
            handler.activity.handler.sendEmptyMessage(4097);
            handler.activity.cancelResult();
            handler.activity.finish();
            Logger.logError("zebra", "error.", e);
        }
    }
}
