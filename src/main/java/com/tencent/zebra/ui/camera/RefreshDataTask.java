/*
 * Timer task that calls the activity's static data refresh. It runs on the timer's thread, not the
 * UI thread.
 */
package com.tencent.zebra.ui.camera;

import java.util.TimerTask;

class RefreshDataTask
  extends TimerTask
{
  final CameraActivity activity;
  
  RefreshDataTask(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    CameraActivity.refreshData();
  }
}
