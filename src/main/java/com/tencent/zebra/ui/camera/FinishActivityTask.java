/*
 * Finishes the camera activity reached through the message handler, packaged as a runnable that
 * can be posted.
 */
package com.tencent.zebra.ui.camera;

class FinishActivityTask
  implements Runnable
{
  final CameraMessageHandler handler;
  
  FinishActivityTask(CameraMessageHandler paramCameraMessageHandler)
  {
    this.handler = paramCameraMessageHandler;
  }
  
  public void run()
  {
    this.handler.activity.finish();
  }
}
