/*
 * Runs on the activity's handler and turns numeric messages from the camera code into UI and
 * report actions. Captured image bytes move on to photo preview, and orientation values reach the
 * activity. Start failures report, show a toast and finish the activity. Some codes only set the
 * static SHOULD_KILL_PROCESS flag for other code to read. Because the finishing branch is empty,
 * every message, failures included, is dropped once the activity is finishing, so a late callback
 * cannot start a jump or a toast on a closing screen.
 */
package com.tencent.zebra.ui.camera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.BitmapUtils;
import com.tencent.zebra.util.Util.BitmapSize;
import com.tencent.zebra.watermark.WatermarkDataManager;

class CameraMessageHandler extends Handler
{
    final CameraActivity activity;

    CameraMessageHandler (CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage (Message msg)
    {
        if(activity.isFinishing())
        {

        }
        else
        {
            switch (msg.what)
            {
                case 5102:
                {
                    // Reports with the current watermark info and logs a wall-clock timestamp for
                    // timing the shot.
                    DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(2, 4));
                    Logger.debug("BENCHMARK","[BENCHMARK] Shoot Click, time=" + System.currentTimeMillis());
                    break;
                }
                case 5101:
                {
                    // Only a byte array payload goes on. Any other payload, including null, ends
                    // the case without a jump.
                    if (msg.obj != null && msg.obj instanceof byte[])
                    {
                        byte[] data = (byte[]) msg.obj;
                        // The raw bytes are kept in WatermarkDataManager.cachedBytes, because the
                        // jump below passes null rather than the data.
                        WatermarkDataManager.getInstance().cachedBytes = data;
                        BitmapSize imageSize = null;
                        try
                        {
                            // The size is recorded as "width*height"; for example, 1920 and 1080
                            // give "1920*1080". A null size or a zero side records an empty
                            // string.
                            imageSize = BitmapUtils.readImageSizeFromBytes(data);
                            if (imageSize != null && imageSize.width != 0 && imageSize.height != 0)
                            {
                                DataReport.getInstance().setInitialsize(imageSize.width + "*" + imageSize.height);
                            }
                            else
                            {
                                DataReport.getInstance().setInitialsize("");
                            }
                        }//避免出现OutofMemory异常
                        catch (Error e)
                        {
                            // An Error such as OutOfMemoryError while reading the size is
                            // swallowed, so the jump below still runs and the initial size is left
                            // as it was.
                            e.printStackTrace();
                        }

                        activity.jumpToPreviewPhotoActivity(null,true);
                    }
                    break;
                }
                case 5103:
                {
                    if (msg.obj != null && msg.obj instanceof Integer)
                    {
                        // The Integer payload is unboxed and passed on unchanged. Payloads of any
                        // other type are ignored.
                        int orientation = (Integer) msg.obj;
                        activity.setOrientation(orientation);
                    }
                    break;
                }
                case 5003:
                {
                    // Codes 5003, 5004 and 5006 take the same failure path: report, short toast,
                    // error log, then finish.
                    DataReport.getInstance().report(ReportInfo.create(10, 43));
                    ZebraToast.makeText(activity.getThisActivity(), "相机模块异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                    Logger.error(CameraActivity.TAG, "CameraActivity 相机启动失败");
                    activity.finish();
                    break;
                }
                case 5005:
                {
                    // This code only sets the flag; the activity stays open.
                    CameraActivity.SHOULD_KILL_PROCESS = true;
                    break;
                }
                case 5004:
                {
                    DataReport.getInstance().report(ReportInfo.create(10, 43));
                    ZebraToast.makeText(activity.getThisActivity(), "相机模块异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                    Logger.error(CameraActivity.TAG, "CameraActivity 相机启动失败");
                    activity.finish();
                    break;
                }
                case 5006:
                {
                    DataReport.getInstance().report(ReportInfo.create(10, 43));
                    ZebraToast.makeText(activity.getThisActivity(), "相机模块异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                    Logger.error(CameraActivity.TAG, "CameraActivity 相机启动失败");
                    activity.finish();
                    break;
                }
                // A second open of the camera marks the process to be killed, shows a long toast,
                // and schedules FinishActivityTask one second later. If the toast or the post
                // throws, the activity finishes right away.
                case 5007:
                {
                    Logger.error(CameraActivity.TAG, "CameraActivity 重复打开相机");
                    CameraActivity.SHOULD_KILL_PROCESS = true;
                    try
                    {
                        ZebraToast.makeText(activity.getThisActivity(), "水印相机还未准备好，请再次启动水印相机",
                                Toast.LENGTH_LONG).show();
                        // The delayed task is given this handler, not the activity.
                        activity.mHandler.postDelayed(new FinishActivityTask(this), 1000L);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        activity.finish();
                    }
                    break;
                }
                case 5001:
                {
                    // Codes 5001 and 5002 only show an SD card toast and leave the activity
                    // running.
                    ZebraToast.makeText(activity.getThisActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5002:
                {
                    ZebraToast.makeText(activity.getThisActivity(), "SD卡空间不足", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5106:
                {
                    // Asks the current module to update its display orientation, passing false.
                    activity.mCurrentModule.updateDisplayOrientation(false);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
}
