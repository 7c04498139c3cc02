/*
 * Handles taps on the today's-recommend button: when the network is up and ad item 5 exists, it
 * shows the ad dialog, clears the new badge and reports the tap.
 */
package com.tencent.cameraui;

import android.view.View;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.DialogUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class TodayRecommendClickListener
  implements View.OnClickListener
{
  TodayRecommendClickListener(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  final MqqCameraActivity activity;
  @Override
  public void onClick(View v)
  {
    Logger.log(CameraActivity.TAG, "[onClick] Show today's recommend water mark.");

    // The button is disabled first so a second tap can't start the same work, and every branch
    // below makes it clickable again.
    activity.mTodayRecommendBtn.setClickable(false);
    if (!Util.hasNetworkConnection(activity.mContext)) {
      ZebraToast.makeText(activity.mContext, "网络不可用", 0).show();
      activity.mTodayRecommendBtn.setClickable(true);
    } else if (DataManager.getInstance().getAdItem(5) == null) {
      activity.mTodayRecommendBtn.setClickable(true);
    } else {
      // Clearing the stored layer-updated flag keeps specialInit from showing the new badge the
      // next time the screen opens.
      DataManager.getInstance().setLayerUpdated(false);
      // A new dialog is built only when none exists or the last one is no longer showing, so
      // repeated taps never stack dialogs.
      if ((activity.feedDialog == null) || (!activity.feedDialog.isShowing()))
        activity.feedDialog = DialogUtils.showAdDialog(activity.mContext, AddressUtil.URL_FLOAT_LAYER_URL, activity.mHandler);
      activity.mTodayRecommendBtn.setClickable(true);
      activity.mTodayRecommendBtn.setHaveNew(false);
      ReportInfo info = ReportInfo.create(5, 88);
      DataReport.getInstance().report(info);
    }
  }
}
