/*
 * Opens the location picker when the location button is tapped. This happens only when
 * mIsDownStrategy is set or the current module is not capturing, so a tap during capture does
 * nothing.
 */
package com.tencent.zebra.ui.camera;

import android.content.Intent;
import android.view.View;

import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;

class LocationClickListener
  implements View.OnClickListener
{
  final CameraActivity activity;
  
  LocationClickListener(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void onClick(View v)
  {
    if ((this.activity.mIsDownStrategy) || (!this.activity.mCurrentModule.isCapturing()))
    {
      // The button is made unclickable so a second tap cannot open the picker twice; the result
      // comes back with code POI_LIST_REQUEST_CODE.
      this.activity.mLocationBtn.setClickable(false);
      // A usage event built from the current watermark is reported before the picker opens.
      DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 20));
      Intent intent = new Intent();
      intent.setClass(this.activity.getThisActivity(), LocationActivity.class);
      this.activity.startActivityForResult(LocationActivity.class, intent, CameraActivity.POI_LIST_REQUEST_CODE);
      this.activity.overridePendingTransition(R.anim.qcamer_zebra_bottom_in, R.anim.qcamer_zebra_up_out);
    }
  }
}
