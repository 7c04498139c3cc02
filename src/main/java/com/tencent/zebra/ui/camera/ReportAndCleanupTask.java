/*
 * Sends any pending report, then runs the same staged cleanup as process exit, guarded by
 * CameraActivity.mCanExit, but leaves the process running. The report step does not depend on the
 * flag, so it runs even when cleanup is skipped. Each cleanup stage has its own try block, so one
 * failing stage does not stop the others.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.WatermarkViewCache;

/**
 * 执行日志上报和数据清理
 */
class ReportAndCleanupTask implements Runnable
{
    final CameraActivity activity;

    ReportAndCleanupTask (CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run ()
    {
        // A report is sent only when DataReport says it can start.
        if (DataReport.getInstance().canStartReport())
        {
            DataReport.getInstance().sendReport();
        }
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
            // The flag is checked again before DataManager is destroyed, so clearing it during the
            // earlier stages keeps DataManager alive.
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
                if (!CameraActivity.mCanExit.get())
                {

                }
            }
        }
    }
}
