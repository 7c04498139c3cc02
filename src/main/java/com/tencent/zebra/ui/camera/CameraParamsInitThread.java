/*
 * Runs SDK setup and the activity's base data loading on a named background thread. It logs the
 * start, the end and the elapsed milliseconds, then opens the activity's blocker so code waiting
 * for camera parameters can go on.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.log.Logger;

class CameraParamsInitThread
  extends Thread
{
  final CameraActivity activity;
  
  public CameraParamsInitThread(CameraActivity paramCameraActivity)
  {
    super("CameraParamsInitThread");
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    long start = System.currentTimeMillis();
    Logger.debug(CameraActivity.TAG, "CameraParamsInitThread start t = " + start + " ; Thread name : " + Thread.currentThread().getName());
    SdkUtils.initForSdk(this.activity.mContext);
    this.activity.initBaseData();
    long end = System.currentTimeMillis();
    Logger.debug(CameraActivity.TAG, "CameraParamsInitThread end t = " + end + ", consume time = " + (end - start) + " ; Thread name : " + Thread.currentThread().getName());
    // This is opened last, so waiters only proceed once both init steps above have returned.
    this.activity.cameraParamBlocker.open();
  }
}
