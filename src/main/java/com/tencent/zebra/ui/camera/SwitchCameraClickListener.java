/*
 * Switches the camera on click at most once per 500 ms. The flag is cleared at once and a delayed
 * task sets it back, so taps in between are ignored.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

class SwitchCameraClickListener
  implements View.OnClickListener
{
  final CameraActivity activity;
  
  SwitchCameraClickListener(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void onClick(View v)
  {
    if (this.activity.mCanSwitchCamera)
    {
      this.activity.mCanSwitchCamera = false;
      this.activity.mHandler.postDelayed(new EnableSwitchCameraTask(this), 500L);
      this.activity.mCurrentModule.switchCamera();
    }
  }
}
