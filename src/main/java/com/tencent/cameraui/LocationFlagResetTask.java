/*
 * Runnable that the activity's handler posts 500 ms after opening the location screen; it sets
 * mCanGotoLocationActivity back to true so message 4113 can open that screen again.
 */
package com.tencent.cameraui;

class LocationFlagResetTask
  implements Runnable
{

  LocationFlagResetTask(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  final MqqCameraActivity activity;
  @Override
  public void run()
  {
    activity.mCanGotoLocationActivity.set(true);
  }

}
