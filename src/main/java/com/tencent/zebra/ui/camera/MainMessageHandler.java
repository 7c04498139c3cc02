/*
 * Runs on the camera activity's main-thread handler and turns message codes into UI work:
 * refreshes, choosers, screen launches, tips, save-failure handling, decibel values and a short
 * frame animation. Every message is dropped while the activity is finishing. Each message is first
 * offered to subHandleMessage, and this switch runs only when that returns false. Several cases
 * post follow-up messages back through the activity's mHandler or this handler, so the cases chain
 * through the same queue. The closing log line is skipped by the cases that return early.
 */
package com.tencent.zebra.ui.camera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.zebra.foundation.widget.WaterMarkBtnSwitch;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.avatar.AvatarMgrActivity;
import com.tencent.zebra.ui.hometown.HometownActivity;
import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.DialogUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraCustomDialog;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;

class MainMessageHandler extends Handler {
    MainMessageHandler(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }
    /**
     * Every case reads and writes this activity's fields directly, so their meaning is shared with
     * CameraActivity.
     */
    final CameraActivity cameraActivity;
    @Override
    public void handleMessage(Message msg) {
        Logger.debug("CameraActivity", "CameraActivity mHandler handleMessage in msg.what=" + msg.what);
        if (this.cameraActivity.isFinishing() || this.cameraActivity.subHandleMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case 103:
                cameraActivity.refreshData();
                break;
            case 4097:
                // Forwards 8247 to the camera handler only when DataManager holds one; otherwise
                // the message does nothing.
                if (DataManager.getInstance().getCameraHandler() != null) {
                    DataManager.getInstance().getCameraHandler().sendEmptyMessage(8247);
                    break;
                }
                break;
            case 4101:
            case 4102:
                cameraActivity.refreshData();
                cameraActivity.showRefreshSucceedTips();
                // A successful refresh stores the current time, while the failure cases below
                // store -1.
                DataManager.getInstance().setLastRefreshTime(System.currentTimeMillis());
                break;
            case 4103:
                cameraActivity.showTextEditor(cameraActivity.getThisActivity(), msg != null ? msg.getData() : null, cameraActivity.mHandler);
                break;
            case 4104:
                cameraActivity.showFullScreenGridChooser(cameraActivity.getThisActivity(), msg.obj);
                break;
            case 4105:
                Dialog dialog = DialogUtils.createAnniversaryDialog(cameraActivity.mContext, WatermarkDataManager.getInstance().getCurrentSid());
                // The dialog is shown only while the activity is in front; otherwise the created
                // dialog is discarded.
                if (dialog != null && cameraActivity.mIsActivityInFront) {
                    dialog.show();
                    break;
                }
                break;
            case 4112:
                cameraActivity.showFullScreenListChooser(cameraActivity.mContext, msg.obj);
                break;
            case 4113:
                DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 21));
                Intent intent = new Intent();
                intent.setClass(cameraActivity.getThisActivity(), LocationActivity.class);

                // Launches LocationActivity for POI_LIST_REQUEST_CODE, so its result comes back
                // through the activity's result handling.
                cameraActivity.startActivityForResult(LocationActivity.class, intent, CameraActivity.POI_LIST_REQUEST_CODE);
                cameraActivity.overridePendingTransition(R.anim.qcamer_zebra_bottom_in, R.anim.qcamer_zebra_up_out);
                break;
            case 4114:
                int code = msg.arg1;
                Logger.debug(CameraActivity.TAG, "weather failed, code:" + code);
                cameraActivity.showFailedTips(cameraActivity.mRefreshedLocFailedText);
                // -1 replaces the last successful refresh time after a weather failure.
                DataManager.getInstance().setLastRefreshTime(-1);
                break;
            case 4115:
                int locErrCode = msg.arg1;
                Logger.debug(CameraActivity.TAG, "loc failed, code:" + locErrCode);
                cameraActivity.showFailedTips(cameraActivity.mRefreshedLocFailedText);
                DataManager.getInstance().setLastRefreshTime(-1);
                break;
            case 4116:
                cameraActivity.checkTimer();
                cameraActivity.collectDecibel();
                // A negative arg1 runs the timer check and decibel collection but skips the guide.
                if (msg.arg1 >= 0) {
                    cameraActivity.showGuideLogic();
                    break;
                }
                break;
            case 4121:
                cameraActivity.showLongTextChooser(cameraActivity.mContext, msg != null ? msg.getData() : null);
                break;
            case 4133:
                Intent hometownIntent = new Intent();
                hometownIntent.putExtra("sid", CameraActivity.mWatermarkDataShowSid);
                hometownIntent.setClass(cameraActivity.getThisActivity(), HometownActivity.class);
                // Passes the currently shown watermark sid and waits for a result under 8241.
                cameraActivity.startActivityForResult(HometownActivity.class, hometownIntent, 8241);
                cameraActivity.overridePendingTransition(R.anim.qcamer_zebra_bottom_in, R.anim.qcamer_zebra_up_out);
                break;
            case 4144:
                Intent personlIntent = new Intent();
                // msg.obj is cast to String for the avatar key.
                personlIntent.putExtra("avatar_key_name", (String) msg.obj);
                personlIntent.setClass(cameraActivity, AvatarMgrActivity.class);
                cameraActivity.startActivity(AvatarMgrActivity.class, personlIntent);
                break;
            case CameraActivity.REFRESH_AFTER_BOOT_WATERMARK:
                // Re-initialises the watermark data before refreshing, so the refresh sees the new
                // data.
                CameraActivity.initWatermarkData();
                CameraActivity.refreshData();
                break;
            case CameraActivity.REFRESH_WM_DATA:
                cameraActivity.refreshData();
                break;
            case CameraActivity.SHOW_GUIDE_ANIMATION:
                // Acts only on a first run: it resets the guide tag and preference, then shows the
                // guide.
                if (cameraActivity.firstrunin) {
                    GuideTagHelper.currentGuideTag = GuideTagHelper.NO_GUIDE_TAG;
                    cameraActivity.setBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, false);
                    cameraActivity.showGuideLogic();
                    break;
                }
                break;
            case CameraActivity.SDCARDNOTEXIST:
                ZebraToast.makeText(cameraActivity.getApplicationContext(), "SD卡不存在", Toast.LENGTH_SHORT).show();
                break;
            case CameraActivity.SDCARDSPACENOTENOUGH:
                ZebraToast.makeText(cameraActivity.getApplicationContext(), "SD卡空间不足", Toast.LENGTH_SHORT).show();
                break;
            case CameraActivity.FINISHFRESH_TIPS_VIEW:
                cameraActivity.showRefreshSucceedTips();
                break;
            case CameraActivity.INIT_WATERMARK_FROM_SELECT:
                // msg.obj must be an Integer here, because the cast is unchecked.
                CameraActivity.initWatermarkData(((Integer) msg.obj).intValue(), 0);
                break;
            case 8249:
                DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(2, 4));
                Logger.debug("BENCHMARK", "[BENCHMARK] Shoot Click, time=" + System.currentTimeMillis());
                break;
            case CameraActivity.DISMISS_TOP_BAR:
                cameraActivity.showTopBar(false);
                break;
            case CameraActivity.SHOW_TOP_BAR:
                cameraActivity.showTopBar(true);
                break;
            case 8258:
                cameraActivity.stopCollectingDecibel();
                cameraActivity.saveTimeClockTime();
                break;
            case CameraActivity.MSG_ROTATE:
                cameraActivity.setDelayRotate(msg.arg1);
                break;
            case CameraActivity.MSG_COLLECT_DECIBEL:
                // Stores the level at three granularities as truncated ints. For example, 47.8
                // gives db "47", dbfive "9" (9.56) and dbten "4" (4.78).
                double decibel = ((Double) msg.obj).doubleValue();
                WaterMarkDictionary.getInstance().putDefault("db", "" + ((int) decibel));
                WaterMarkDictionary.getInstance().putDefault("dbfive", "" + ((int) (decibel / 5.0d)));
                WaterMarkDictionary.getInstance().putDefault("dbten", "" + ((int) (decibel / 10.0d)));
                // Removing before sending collapses a burst of decibel updates into one pending
                // single-watermark refresh.
                cameraActivity.mHandler.removeMessages(CameraActivity.REFRESH_SINGLE_WATERMARK_DATA);
                cameraActivity.mHandler.sendEmptyMessage(CameraActivity.REFRESH_SINGLE_WATERMARK_DATA);
                break;
            case CameraActivity.SAVING_TIMEOUT:
                Logger.debug(CameraActivity.TAG, "CameraActivity SAVING_TIMEOUT............");
                // Closes the progress dialog and stops the save thread before offering a retry
                // dialog; the retry listener gets this handler.
                if (cameraActivity.mProgressDialog != null) {
                    cameraActivity.mProgressDialog.dismiss();
                    cameraActivity.mProgressDialog = null;
                }
                if (cameraActivity.mSaveThread != null) {
                    try {
                        // interrupt is wrapped so that a failure here still lets the field be
                        // cleared and the dialog shown.
                        cameraActivity.mSaveThread.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraActivity.mSaveThread = null;
                }
                SaveRetryClickListener listener = new SaveRetryClickListener(this);

                cameraActivity.dialog = ZebraCustomDialog.newCustomDialog(cameraActivity.getThisActivity(), "提示", cameraActivity.getString(R.string.zebra_save_photo_retry_msg), cameraActivity.getString(R.string.zebra_exit_yes), listener, cameraActivity.getString(R.string.zebra_exit_no), null);
                cameraActivity.dialog.show();
                break;
            case CameraActivity.SAVING_FAILED:
                try {
                    Logger.debug(CameraActivity.TAG, "CameraActivity SAVING_FAILED............");
                    if (cameraActivity.mProgressDialog != null) {
                        cameraActivity.mProgressDialog.dismiss();
                        cameraActivity.mProgressDialog = null;
                    }
                    ZebraToast.makeText(cameraActivity.getApplicationContext(), "保存图片失败", Toast.LENGTH_LONG).show();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } finally {
                    // The finally block runs even on the break paths, so a pending SAVING_TIMEOUT
                    // never also opens the retry dialog after a failure.
                    removeMessages(CameraActivity.SAVING_TIMEOUT);
                }
            case CameraActivity.CAMERA_DONE:
                // Clears the opening flag once the camera reports done, then refreshes the single
                // watermark when one exists.
                CameraActivity.isOpeningCamera = false;
                if (Watermark.getInstance() != null) {
                    Watermark.getInstance().refreshSingleData();
                    break;
                }
                break;
            case CameraActivity.REFRESH_SINGLE_WATERMARK_DATA:
                if (Watermark.getInstance() != null) {
                    // When the activity is not in front, the message is consumed silently with an
                    // early return and no refresh happens.
                    if (cameraActivity.mIsActivityInFront) {
                        Watermark.getInstance().refreshSingleData();
                        break;
                    }
                    return;
                }
                break;
            case 8272:
                // Makes the shown sid the current watermark and moves the pager to that
                // watermark's index.
                WatermarkDataManager.getInstance().setWatermarkNowName(CameraActivity.mWatermarkDataShowSid);
                Watermark.getInstance().getViewPager().setCurrentItem(WatermarkDataManager.getInstance().getWatermarkNowIndex());
                break;
            case 8277:
                // A false from updateAnimationFrame ends the animation chain.
                if (!Watermark.getInstance().updateAnimationFrame((String) msg.obj, msg.arg1)) {
                    break;
                }
                int frame = msg.arg1;
                // Frames outside 0 to 10 end the chain.
                if (frame > 10 || frame < 0) {
                    break;
                }
                Message sendMsg = obtainMessage(8277);
                // Frames advance every 100 ms, and 10 is followed by -1. For example, 9, 10, -1:
                // frame -1 is still passed to updateAnimationFrame, then the range check above
                // stops the loop.
                sendMsg.arg1 = msg.arg1 == 10 ? -1 : msg.arg1 + 1;
                sendMsg.obj = msg.obj;
                sendMessageDelayed(sendMsg, 100);
                break;
            case CameraActivity.TAKE_PHOTO_AND_CONS_PHOTOBITMAP:
                cameraActivity.mPreviewImageView.setBackgroundColor(Color.BLACK);
                // Shows the captured bitmap over a black background.
                cameraActivity.mPreviewImageView.setImageBitmap(cameraActivity.mPhotoImage);
                break;
            case CameraActivity.MSG_ONCLICK_RECOMMEND_LINK:
                Object obj = msg.obj;
                if (obj instanceof Uri) {
                    // Only a Uri payload is acted on; anything else is ignored.
                    cameraActivity.jumpToDownloadPkg((Uri) obj);
                    break;
                }
                break;
            case CameraActivity.MSG_AUTO_SHOW_FLOAT_LAYER:
                // With no network the message is dropped before any state changes.
                if (!Util.hasNetworkConnection(cameraActivity.mContext)) {
                    return;
                }
                if (msg.obj != null && (msg.obj instanceof String)) {
                    boolean z;
                    cameraActivity.fromFeedAutoLayer = msg.arg1 == 1;
                    // The layer-updated flag and the "new" badge are cleared before the checks
                    // below, even when the method then returns without showing a dialog.
                    DataManager.getInstance().setLayerUpdated(false);
                    ((WaterMarkBtnSwitch) cameraActivity.mBottomBar.findViewById(R.id.today_recommend_container)).setHaveNew(false);
                    if (cameraActivity.dialog != null) {
                        StringBuilder append = new StringBuilder().append("[wyc] MSG_AUTO_SHOW_FLOAT_LAYER fromFeedAutoLayer = ").append(cameraActivity.fromFeedAutoLayer).append(", dialog isshowing = ");
                        if (cameraActivity.dialog.isShowing()) {
                            z = true;
                        } else {
                            z = false;
                        }
                        Logger.debug(CameraActivity.TAG, append.append(z).append(", msg.arg1 = ").append(msg.arg1).toString());
                        // Because fromFeedAutoLayer equals arg1 == 1, an existing dialog with arg1
                        // 1 always makes this return and leaves that dialog as it is. With any
                        // other arg1, a showing dialog is dismissed and replaced.
                        if (cameraActivity.dialog.isShowing() || msg.arg1 == 1) {
                            if (cameraActivity.fromFeedAutoLayer) {
                                return;
                            }
                            cameraActivity.dialog.dismiss();
                        }
                    }
                    Logger.debug(CameraActivity.TAG, "[wyc] MSG_AUTO_SHOW_FLOAT_LAYER showAdDialog url = " + msg.obj);
                    // The new dialog is kept in the activity's dialog field, so the next message
                    // of this kind checks it.
                    cameraActivity.dialog = DialogUtils.showAdDialog(cameraActivity.mContext, String.valueOf(msg.obj), cameraActivity.mHandler);
                    break;
                }
        }
        Logger.debug("CameraActivity", "CameraActivity mHandler handleMessage end, what = " + msg.what);
    }
}
