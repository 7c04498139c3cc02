package com.tencent.cameraui;

import android.view.View;

import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

class LocationClickListener
  implements View.OnClickListener
{
  LocationClickListener(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  final MqqCameraActivity activity;
  @Override
  public void onClick(View v)
  {
    // Opens the location screen only under the down strategy or when the current module is not
    // capturing; the button stays unclickable until a non-OK result is handled.
    if ((activity.mIsDownStrategy) || (!activity.mCurrentModule.isCapturing())) {
      activity.mLocationBtn.setClickable(false);
      activity.gotoQzoneLocationActivity();
      DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 20));
    }
  }
}
