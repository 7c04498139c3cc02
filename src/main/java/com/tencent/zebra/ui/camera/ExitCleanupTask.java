/*
 * On exit, sends the data report when the reporter allows it. If the activity's static exit flag
 * is set, it then frees the watermark data, the bitmap renderer, the watermark view cache and the
 * account manager, and requests garbage collection.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.WatermarkViewCache;

class ExitCleanupTask
  implements Runnable
{
  final CameraActivity activity;
  
  ExitCleanupTask(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    if (DataReport.getInstance().canStartReport()) {
      DataReport.getInstance().sendReport();
    }
    if (CameraActivity.mCanExit.get())
    {
      // Each release stage has its own try, so a failure in one still lets the later ones run.
      try
      {
        WatermarkDataManager.getInstance().releaseWatermarkData(true);
        BitmapRenderer.getInstance().release();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        WatermarkViewCache.getInstance().clearAll();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The flag is read again before the account release, so clearing it while the watermark
      // cleanup runs skips that stage.
      if (CameraActivity.mCanExit.get())
      {
        try
        {
          if (AccountManager.getInstance() != null) {
            AccountManager.getInstance().release();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        System.gc();
        if (!CameraActivity.mCanExit.get()) {}
      }
    }
  }
}
