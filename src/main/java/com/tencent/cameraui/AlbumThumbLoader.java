/*
 * Runnable that calls the activity's loadAlbumThumb; specialInit starts it on a new thread.
 */
package com.tencent.cameraui;

class AlbumThumbLoader
  implements Runnable
{
  AlbumThumbLoader(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  final MqqCameraActivity activity;
  @Override
  public void run()
  {
    activity.loadAlbumThumb();
  }
}
