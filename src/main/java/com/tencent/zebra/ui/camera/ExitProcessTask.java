/*
 * Runs the same release sequence as the cleanup task, gated on the static exit flag, but without
 * sending a report first. If the flag is still set at the end, it restores the upload data and
 * ends the process.
 */
package com.tencent.zebra.ui.camera;

import android.os.Process;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.WatermarkViewCache;

class ExitProcessTask
  implements Runnable
{
  final CameraActivity activity;
  
  ExitProcessTask(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    if (CameraActivity.mCanExit.get())
    {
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
        // The flag is checked a third time just before the kill, so clearing it at any stage keeps
        // the process alive.
        if (CameraActivity.mCanExit.get())
        {
          DataReport.getInstance().restoreUploadData();
          int iPid = Process.myPid();
          // Killing its own process does not normally return; System.exit(0) follows as a second
          // way to end it.
          Process.killProcess(iPid);
          System.exit(0);
        }
      }
    }
  }
}
