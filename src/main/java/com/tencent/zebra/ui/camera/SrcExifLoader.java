/*
 * Builds the source JPEG path from the current watermark bytes with Util.getSrcExif. It opens
 * saveSrcPhotoBlocker only after the path is stored, so whatever waits on the blocker reads the
 * new path.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.WatermarkDataManager;

class SrcExifLoader
  implements Runnable
{
  final CameraActivity activity;

  SrcExifLoader(CameraActivity paramCameraActivity)
  {
    activity = paramCameraActivity;
  }

  public void run()
  {
    activity.mSrcJpegFilePath = new String("");
    activity.mSrcJpegFilePath = Util.getSrcExif(WatermarkDataManager.getInstance().watermarkBytes, activity.getThisActivity());
    activity.saveSrcPhotoBlocker.open();
  }
}
