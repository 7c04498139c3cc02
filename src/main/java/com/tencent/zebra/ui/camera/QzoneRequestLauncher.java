/*
 * Runs the report request off the posting thread by starting a fresh thread with
 * QzoneRequestRunnable.
 */
package com.tencent.zebra.ui.camera;

class QzoneRequestLauncher
  implements Runnable
{
  final CameraActivity activity;

  QzoneRequestLauncher(CameraActivity paramCameraActivity)
  {
    activity = paramCameraActivity;
  }

  public void run()
  {
    new Thread(new QzoneRequestRunnable(this)).start();
  }
}
