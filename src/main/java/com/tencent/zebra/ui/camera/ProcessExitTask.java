/*
 * Tears down watermark data, the watermark view cache and DataManager, then kills the app process,
 * as long as CameraActivity.mCanExit stays true. The flag is read again before each later stage,
 * so if it turns false part-way, the remaining stages and the kill are skipped. Each stage catches
 * its own exceptions, so a failure in one still lets the next run.
 */
package com.tencent.zebra.ui.camera;

import android.os.Process;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.WatermarkViewCache;

/**
 * 执行进程退出
 */
class ProcessExitTask implements Runnable
{
    final CameraActivity activity;

    ProcessExitTask (CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run ()
    {
        if (CameraActivity.mCanExit.get())
        {
            try
            {
                WatermarkDataManager.getInstance().resetData(true);
                Watermark.getInstance().release();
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
                    if (DataManager.getInstance() != null)
                    {
                        DataManager.getInstance().destroy();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                System.gc();
                if (CameraActivity.mCanExit.get())
                {
                    // Upload data is restored just before the process is killed.
                    DataReport.getInstance().restoreUploadData();
                    Process.killProcess(Process.myPid());
                    // This exit call runs only if killProcess returns.
                    System.exit(0);
                }
            }
        }
    }
}
