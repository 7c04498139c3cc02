/*
 * Runs the save on a worker thread and hands the result back to the caller. onSaveClicked returns
 * the output path, the crop view's bitmaps are released and a usage report is sent. An empty path
 * posts a memory toast and cancels the result. Otherwise the path is returned under
 * "OutPutCropPhotoPath" with RESULT_OK, and the activity finishes in both cases.
 */
package com.tencent.zebra.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class SaveRunnable implements Runnable {
    final CropHandler handler;

    SaveRunnable(CropHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String picpath = handler.activity.onSaveClicked();
            if (handler.activity.myImageView != null) {
                // Release comes after onSaveClicked, since it recycles the view's bitmaps,
                // including mSelBitmap.
                handler.activity.myImageView.release();
                handler.activity.myImageView = null;
            }
            try {
                ReportInfo reportInfo = ReportInfo.create(2, 3);
                if (!TextUtils.isEmpty(handler.activity.picOrgSize)) {
                    reportInfo.setInitialsize(handler.activity.picOrgSize);
                }
                DataReport.getInstance().report(reportInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismisses the progress dialog before either result branch.
            handler.activity.handler.sendEmptyMessage(4097);
            Logger.log("PictureCropActivity", "PictureCropActivity onClick crop_confirm picpath=" + picpath);
            if (TextUtils.isEmpty(picpath)) {
                Message message = handler.activity.handler.obtainMessage(4100);
                message.arg1 = R.string.zebra_not_enough_memory;
                message.sendToTarget();
                handler.activity.cancelResult();
                handler.activity.finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("OutPutCropPhotoPath", picpath);
                handler.activity.setResult(Activity.RESULT_OK, intent);
                handler.activity.finish();
            }
        } catch (Exception e) {
            // An exception before the result branch leaves the activity without a result and
            // unfinished.
            e.printStackTrace();
        }
    }
}
