/*
 * Handles the back button in two ways. In state 1 it resets the chosen location, deletes the
 * source photo, hides the camera and posts PostCaptureRunnable, which decides where to go next. In
 * any other state it finishes the activity and clears the settings.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.SettingsManager;

class CameraBackClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CameraBackClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // whether a location name was set before it gets cleared
        int hasLoc = 0;
        // In state 1, nothing at all happens while jumping is set, so the click is ignored.
        if (activity.currentState == 1) {
            if (!activity.jumping) {
                DataReport.getInstance().report(ReportInfo.create(3, 6));
                if (!TextUtils.isEmpty(AccountManager.getInstance().getLocationName())) {
                    hasLoc = 1;
                }
                AccountManager.getInstance().setLocationName("");
                AccountManager.getInstance().setLatitude(0.0d);
                AccountManager.getInstance().setLongitude(0.0d);
                AccountManager.getInstance().setLocNameAndType((LocNameAndType) null);
                // Weather info is cleared only if a location name was set before the reset;
                // otherwise it is kept.
                if (hasLoc != 0) {
                    AccountManager.getInstance().setWeatherInfo(null);
                }
                activity.deleteSrcPhotoFile();
                activity.hideCameraFor2Seconds();
                // The rest of the back handling runs later on the activity's handler, after the
                // cleanup above has finished.
                activity.mHandler.post(new PostCaptureRunnable(this));
                return;
            }
            return;
        }
        // Outside state 1 the activity finishes first, and the settings are cleared after that.
        activity.finishWithFlag(8215, null);
        SettingsManager.getInstance().clear();
    }
}
