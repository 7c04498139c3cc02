/*
 * Handles clicks on the camera screen. A click on the today-recommend view opens an ad dialog and
 * reports it. A click on any other view this listener is attached to starts picking a local photo.
 * The dialog step runs only after the network check passes and an ad item exists for slot 5. The
 * listener reads and writes fields of the shared CameraActivity, including its dialog, state and
 * handler.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.Toast;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.DialogUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class CameraClickListener implements View.OnClickListener
{
    final CameraActivity activity;

    CameraClickListener (CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        if (v.getId() == R.id.today_recommend_iv)
        {
            Logger.debug(CameraActivity.TAG, "[onClick] Show today's recommend water mark.");

            // Without a connection the user sees a short toast, and nothing is opened or reported.
            if (!Util.hasNetworkConnection(activity.mContext))
            {
                ZebraToast.makeText(activity.mContext, "网络不可用", Toast.LENGTH_SHORT).show();

                return;
            }

            if (DataManager.getInstance().getAdItem(5) == null)
            {
                return;
            }

            DataManager.getInstance().setLayerUpdated(false);
            // A dialog that is already showing is kept, so repeated clicks open at most one.
            if (activity.dialog == null || !activity.dialog.isShowing())
            {
                activity.dialog = DialogUtils.showAdDialog(activity.mContext,
                        AddressUtil.URL_FLOAT_LAYER_URL, activity.mHandler);
            }

            ReportInfo reportInfo = ReportInfo.create(5, 88);
            DataReport.getInstance().report(reportInfo);
        }
        else
        {
            // 选择本地照片
            activity.mLeftBottomButton.setClickable(false);
            // The left-bottom button has already been made unclickable at this point. The picker
            // opens when the camera is in preview, when the down strategy is set, or when the
            // current module is not busy.
            if (activity.currentState == CameraActivity.STATE_PREVIEW
                    || activity.mIsDownStrategy || !activity.mCurrentModule.isBusy())
            {
                activity.setCurrentViewState(CameraActivity.STATE_SELECT_CROP_VIEW);
                // The clock time is saved before leaving for the picker, which is opened with the
                // CHOOSE_PICTURE request code.
                activity.saveTimeClockTime();
                activity.gotoSelectLocalPhotoActivity(CameraActivity.CHOOSE_PICTURE);
            }
        }
    }
}
