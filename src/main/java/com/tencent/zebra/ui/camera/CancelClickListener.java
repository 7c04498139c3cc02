/*
 * Handles the cancel button in two ways. In preview state it drops the captured photo: it reports
 * the event, clears the photo path, last coordinates and user location, and refreshes location if
 * a photo path had been set. It then deletes the source file, hides the camera and posts
 * CancelResultRunnable to the activity's handler, which decides whether to close or go back to the
 * camera. In any other state it finishes with EXIT_ZEBRA and clears the watermark dictionary.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.WaterMarkDictionary;

/**
 * 动作：点击取消按钮 <br/>
 */
class CancelClickListener implements View.OnClickListener {

    /**
     * In state 1 this discards the current photo, and it is ignored while a jump is in progress.
     * In any other state the activity finishes with flag EXIT_ZEBRA.
     */
    public void onClick(View v) {
        if (activity.currentState == CameraActivity.STATE_PREVIEW) {
            if (!activity.jumping) {
                ReportInfo info = ReportInfo.create(3, 6);
                DataReport.getInstance().report(info);

                // The path is read before it is cleared on the next line, so the later check still
                // knows whether a photo had been set.
                final String photoPath = DataManager.getInstance().getPhotoPath();
                DataManager.getInstance().setPhotoPath("");

                DataManager.getInstance().setLastLongitude(0.0D);
                DataManager.getInstance().setLastLatitude(0.0D);

                DataManager.getInstance().setUserLocInfo((LocNameAndType) null);
                int hasName;
                if (TextUtils.isEmpty(photoPath)) {
                    hasName = 0;
                } else {
                    hasName = 1;
                }
                // Location is refreshed only when a photo path existed. With an empty path,
                // hasName is 0 and the refresh is skipped.
                if (hasName != 0) {
                    DataManager.getInstance().refreshLocation(null);
                }

                activity.deleteSrcPhotoFile();
                activity.hideCameraFor2Seconds();

                // Posting delays the close-or-return decision until after this click handler
                // returns. The runnable reaches the activity through this listener's activity
                // field.
                activity.mHandler.post(new CancelResultRunnable(this));
            }
        } else {
            activity.finishWithFlag(CameraActivity.EXIT_ZEBRA, null);
            WaterMarkDictionary.getInstance().clear();
        }
    }

    final CameraActivity activity;

    CancelClickListener(final CameraActivity activity) {
        super();
        this.activity = activity;
    }
}
