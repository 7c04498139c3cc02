/*
 * Runnable that calls the activity's camera info update, so that the call can be posted to a
 * handler.
 */
package com.tencent.zebra.ui.camera;

class UpdateCameraInfoTask
  implements Runnable
{
  final CameraActivity activity;
  
  UpdateCameraInfoTask(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    this.activity.updateCameraInfo();
  }
}
