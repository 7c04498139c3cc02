/*
 * Deletes the source JPEG at mSrcJpegFilePath and nulls the field, so a second run finds nothing
 * to delete.
 */
package com.tencent.zebra.ui.camera;

import java.io.File;

class SrcJpegDeleter
  implements Runnable
{
  final CameraActivity activity;

  SrcJpegDeleter(CameraActivity paramCameraActivity)
  {
    activity = paramCameraActivity;
  }

  public void run()
  {
    if (activity.mSrcJpegFilePath != null)
    {
      new File(activity.mSrcJpegFilePath).delete();
      activity.mSrcJpegFilePath = null;
    }
  }
}
