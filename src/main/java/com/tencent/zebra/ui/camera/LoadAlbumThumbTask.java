/*
 * Wraps the activity's album thumbnail loading in a runnable so the call can be posted or queued.
 */
package com.tencent.zebra.ui.camera;

class LoadAlbumThumbTask
  implements Runnable
{
  final CameraActivity activity;
  
  LoadAlbumThumbTask(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    this.activity.loadAlbumThumb();
  }
}
