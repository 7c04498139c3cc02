/*
 * Runs after the switch-camera delay. It allows switching again, resets the switch icon with 0,
 * and calls the activity's camera info and talk-back updates.
 */
package com.tencent.zebra.ui.camera;

class EnableSwitchCameraTask
  implements Runnable
{
  final SwitchCameraClickListener listener;
  
  EnableSwitchCameraTask(SwitchCameraClickListener paramSwitchCameraClickListener)
  {
    this.listener = paramSwitchCameraClickListener;
  }
  
  public void run()
  {
    this.listener.activity.mCanSwitchCamera = true;
    this.listener.activity.setSwitchIcon(0);
    this.listener.activity.updateCameraInfo();
    this.listener.activity.updateTalkBack();
  }
}
