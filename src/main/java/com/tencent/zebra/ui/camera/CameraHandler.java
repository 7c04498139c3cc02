/*
 * Runs on the handler's thread and turns message codes into actions on one CameraActivity. These
 * actions include refreshing watermark data, showing tips, choosers and toasts, starting child
 * screens, storing decibel readings and driving the preview renderer. Each message is first
 * offered to the activity's subHandleMessage and dropped if that returns true or if the activity
 * is finishing. Several cases post follow-up messages: the decibel case queues one render refresh,
 * the animation case reschedules itself every 100 ms, and the save-failure case cancels a pending
 * save timeout.
 */
package com.tencent.zebra.ui.camera;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.ui.avatar.AvatarMgrActivity;
import com.tencent.zebra.ui.hometown.HometownActivity;
import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.DialogUtils;
import com.tencent.zebra.util.ZebraCustomDialog;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;
import com.tencent.zebra.watermark.WatermarkDataManager;

class CameraHandler extends Handler
{
  final CameraActivity activity;

  CameraHandler(CameraActivity paramCameraActivity)
  {
    activity = paramCameraActivity;
  }

  public void handleMessage(Message msg)
  {
    Logger.debug("CameraActivity", "CameraActivity mHandler handleMessage in msg.what=" + msg.what);
    // isFinishing is tested first, so subHandleMessage is never called on a finishing activity. A
    // true result from it means the message was consumed there.
    if ((activity.isFinishing()) || (activity.subHandleMessage(msg)))
      return;
    switch (msg.what)
    {
    case 103:
      CameraActivity.refreshData();
      break;
    case 4097:
      if (AccountManager.getInstance().getHandler() != null)
        AccountManager.getInstance().getHandler().sendEmptyMessage(8247);
      break;
    case 4101:
    case 4102:
      CameraActivity.refreshData();
      activity.showRefreshSucceedTips();
      // Records when a refresh succeeded; the failure cases 4114 and 4115 reset this time to -1.
      AccountManager.getInstance().setLastRefreshTime(System.currentTimeMillis());
      break;
    case 4103:
      activity.showTextEditor(activity.getThisActivity(), msg != null ? msg.getData() : null, activity.mHandler);
      break;
    case 4104:
      activity.showFullScreenGridChooser(activity.getThisActivity(), msg.obj);
      break;
    case 4105:
    {
      Dialog dialog = DialogUtils.createAnniversaryDialog(activity.mContext, WatermarkDataManager.getInstance().getCurrentSid());
      // The dialog is built either way but shown only while mIsActivityInFront is set.
      if ((dialog != null) && (activity.mIsActivityInFront))
        dialog.show();
      break;
    }
    case 4112:
      activity.showFullScreenListChooser(activity.mContext, msg.obj);
      break;
    case 4113:
    {
      DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 21));
      Intent intent = new Intent();
      intent.setClass(activity.getThisActivity(), LocationActivity.class);
      // Each launch uses its own request code (8274 here, 8241 for the hometown screen) and the
      // same slide-in animation.
      activity.startActivityForResult(LocationActivity.class, intent, 8274);
      activity.overridePendingTransition(R.anim.qcamer_zebra_bottom_in, R.anim.qcamer_zebra_up_out);
      break;
    }
    case 4114:
    {
      int code = msg.arg1;
      Logger.debug(CameraActivity.TAG, "weather failed, code:" + code);
      activity.showFailedTips(activity.mRefreshedLocFailedText);
      AccountManager.getInstance().setLastRefreshTime(-1L);
      break;
    }
    case 4115:
    {
      int locErrCode = msg.arg1;
      Logger.debug(CameraActivity.TAG, "loc failed, code:" + locErrCode);
      activity.showFailedTips(activity.mRefreshedLocFailedText);
      AccountManager.getInstance().setLastRefreshTime(-1L);
      break;
    }
    case 4116:
      activity.checkTimer();
      activity.collectDecibel();
      // A negative arg1 skips the guide logic after the timer and decibel steps.
      if (msg.arg1 >= 0)
        activity.showGuideLogic();
      break;
    case 4121:
      activity.showLongTextChooser(activity.mContext, msg != null ? msg.getData() : null);
      break;
    case 4133:
    {
      Intent hometownIntent = new Intent();
      hometownIntent.putExtra("sid", CameraActivity.mWatermarkDataShowSid);
      hometownIntent.setClass(activity.getThisActivity(), HometownActivity.class);
      activity.startActivityForResult(HometownActivity.class, hometownIntent, 8241);
      activity.overridePendingTransition(R.anim.qcamer_zebra_bottom_in, R.anim.qcamer_zebra_up_out);
      break;
    }
    case 4144:
    {
      Intent avatarIntent = new Intent();
      // msg.obj must be a String, or the cast throws ClassCastException.
      avatarIntent.putExtra("avatar_key_name", (String)msg.obj);
      avatarIntent.setClass(activity, AvatarMgrActivity.class);
      activity.startActivity(AvatarMgrActivity.class, avatarIntent);
      break;
    }
    case 8230:
      CameraActivity.initWatermarkData();
      CameraActivity.refreshData();
      break;
    case 8231:
      CameraActivity.refreshData();
      break;
    case 8232:
      // Ignored unless firstrunin is set.
      if (activity.firstrunin)
      {
        GuideTagHelper.currentGuideTag = GuideTagHelper.NO_GUIDE_TAG;
        activity.setBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, false);
        activity.showGuideLogic();
      }
      break;
    case 8245:
      ZebraToast.makeText(activity.getApplicationContext(), "SD卡不存在", 0).show();
      break;
    case 8246:
      ZebraToast.makeText(activity.getApplicationContext(), "SD卡空间不足", 0).show();
      break;
    case 8247:
      activity.showRefreshSucceedTips();
      break;
    case 8248:
      // msg.obj must be an Integer; the second argument is always 0.
      CameraActivity.initWatermarkData(((Integer)msg.obj).intValue(), 0);
      break;
    case 8249:
      DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(2, 4));
      Logger.debug("BENCHMARK", "[BENCHMARK] Shoot Click, time=" + System.currentTimeMillis());
      break;
    case 8256:
      activity.showTopBar(false);
      break;
    case 8257:
      activity.showTopBar(true);
      break;
    case 8258:
      activity.stopCollectingDecibel();
      activity.saveTimeClockTime();
      break;
    case 8259:
      activity.setDelayRotate(msg.arg1);
      break;
    case 8260:
    {
      // Example: a reading of 67.8 stores db "67", dbfive "13" and dbten "6", since each int cast
      // truncates toward zero.
      double decibel = ((Double)msg.obj).doubleValue();
      SettingsManager.getInstance().putValue("db", "" + (int)decibel);
      SettingsManager.getInstance().putValue("dbfive", "" + (int)(decibel / 5.0D));
      SettingsManager.getInstance().putValue("dbten", "" + (int)(decibel / 10.0D));
      // Any queued 8264 is dropped before a new one is sent, so a burst of readings does not pile
      // up render refreshes.
      activity.mHandler.removeMessages(8264);
      activity.mHandler.sendEmptyMessage(8264);
      break;
    }
    case 8261:
    {
      Logger.debug(CameraActivity.TAG, "CameraActivity SAVING_TIMEOUT............");
      // The pending save is torn down: the progress dialog is dismissed, the save thread is
      // interrupted, and both fields are nulled so the null checks here see no save running.
      if (activity.mProgressDialog != null)
      {
        activity.mProgressDialog.dismiss();
        activity.mProgressDialog = null;
      }
      if (activity.mSaveThread != null)
      {
        try
        {
          activity.mSaveThread.interrupt();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        activity.mSaveThread = null;
      }
      // The listener is passed with the zebra_exit_yes text and retries the save; the
      // zebra_exit_no text gets null.
      SaveRetryClickListener listener = new SaveRetryClickListener(this);
      activity.dialog = ZebraCustomDialog.newCustomDialog(activity.getThisActivity(), "提示", activity.getString(R.string.zebra_save_photo_retry_msg), activity.getString(R.string.zebra_exit_yes), listener, activity.getString(R.string.zebra_exit_no), null);
      activity.dialog.show();
      break;
    }
    case 8262:
      try
      {
        Logger.debug(CameraActivity.TAG, "CameraActivity SAVING_FAILED............");
        if (activity.mProgressDialog != null)
        {
          activity.mProgressDialog.dismiss();
          activity.mProgressDialog = null;
        }
        ZebraToast.makeText(activity.getApplicationContext(), "保存图片失败", 1).show();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        // The finally block removes a pending 8261, so the timeout retry dialog cannot follow the
        // failure toast, even if showing the toast throws.
        removeMessages(8261);
      }
      break;
    case 8263:
      // Clears the camera-opening flag, then refreshes the renderer if one exists.
      CameraActivity.isOpeningCamera = false;
      if (BitmapRenderer.getInstance() != null)
        BitmapRenderer.getInstance().refresh();
      break;
    case 8264:
      if (BitmapRenderer.getInstance() != null)
      {
        BitmapRenderer.getInstance();
        // While a render is running, the message is dropped and the method returns early, skipping
        // the closing log line.
        if (!BitmapRenderer.isRendering)
        {
          BitmapRenderer.getInstance().refresh();
          break;
        }
        return;
      }
      break;
    case 8272:
      WatermarkDataManager.getInstance().setCurrentSid(CameraActivity.mWatermarkDataShowSid);
      // The sid is set first; the pager then moves to whatever index the manager reports.
      BitmapRenderer.getInstance().getWatermarkPager().setCurrentItem(WatermarkDataManager.getInstance().getCurrentIndex());
      break;
    case 8277:
      // The chain stops when updateAnimationFrame returns false or when arg1 is outside 0 to 10.
      if (BitmapRenderer.getInstance().updateAnimationFrame((String)msg.obj, msg.arg1) && msg.arg1 <= 10 && msg.arg1 >= 0)
      {
        Message sendMsg = obtainMessage(8277);
        // Step through frames 0..10, then wrap to -1
        sendMsg.arg1 = msg.arg1 == 10 ? -1 : 1 + msg.arg1;
        sendMsg.obj = msg.obj;
        // Trace: frames 0 to 10 run 100 ms apart, then -1 is sent. That call updates the frame
        // with -1 and, failing the >= 0 test, schedules nothing more.
        sendMessageDelayed(sendMsg, 100L);
      }
      break;
    case 8278:
      activity.mPreviewImageView.setBackgroundColor(-16777216);
      activity.mPreviewImageView.setImageBitmap(activity.mPhotoImage);
      break;
    default:
      break;
    }
    Logger.debug("CameraActivity", "CameraActivity mHandler handleMessage end, what = " + msg.what);
  }
}
