/*
 * Named background thread that prepares the activity's watermark data off the UI thread.
 */
package com.tencent.zebra.ui.camera;

class WaterMarkInitThread
  extends Thread
{
  final CameraActivity activity;
  
  public WaterMarkInitThread(CameraActivity paramCameraActivity)
  {
    super("WaterMarkInitThread");
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    this.activity.prepareWaterMarkData();
  }
}
