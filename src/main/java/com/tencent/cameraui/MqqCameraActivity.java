/*
 * Extends the base camera screen with the host's extra controls: the watermark shop, the
 * today's-recommend layer, an album picker, the location screen and a send/cancel bar shown in
 * preview. onCreate either stays in capture mode or, when DataManager holds a path to an existing
 * photo, starts the crop screen, sets up the views through specialInit and switches to the preview
 * controls. specialInit looks up the views and attaches the listener classes, which call back into
 * the package-private goto methods and fields. Handler messages reach subHandleMessage, where 4131
 * turns the screen's controls on or off and 4113 opens the location screen at most once per 500
 * ms. Results come back by request code in onActivityResult, and an inner receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.tencent.cameraui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.foundation.widget.WaterMarkBtnSwitch;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraEmbeddedWebActivity;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.ui.camera.GuideTagHelper;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.ui.location.LocationActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;

import cooperation.zebra.ZebraPluginProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class MqqCameraActivity extends CameraActivity
{
  /**
   * Extra key for the item id that the shop returns; onActivityResult reads the same "itemId"
   * literal.
   */
  public static final String INPUT_SIDFROMWATERMARKSHOP_PATH = "itemId";
  public static final String INPUT_TIDFROMWATERMARKSHOP_PATH = "typeId";
  public static final String WATER_MARK_SHOP_HAS_DOWNLOAD_ZIP = "HAS_DOWNLOAD_ZIP";
  public static final int CHOOSE_PICTURE_FINISH = 105;
  private static final int RQUEST_GET_LOCATION_FOR_POI = 10003;
  /**
   * Static, so the last sid picked in the shop outlives this instance; it is passed to
   * initWatermarkData both when an item is chosen and when a cancelled shop reports a downloaded
   * zip.
   */
  public static String mWatermarkDataShowSid = null;
  private static final int REQ_CAMERA_TO_GALLERY = 1004;
  RotateImageView mLocationBtn;
  private RotateTextView mSendText;
  private View mSendClick;
  private View mSendBtn;
  private RotateTextView mCancelText;
  private View mCancelClick;
  private View mCancelBtn;
  private int orientationForCancel;
  /**
   * Shared by subHandleMessage, which clears it when it opens the location screen, and
   * LocationFlagResetTask, which sets it again; the atomic wrapper lets either side read the
   * latest value.
   */
  AtomicBoolean mCanGotoLocationActivity = new AtomicBoolean(true);
  WaterMarkBtnSwitch mWaterMarkLib;
  View mWaterMarkLibBtn;
  WaterMarkBtnSwitch mTodayRecommendBtn;

  private boolean firstStart = true;
  {
    // An instance initializer runs before the constructor body and before onCreate, so
    // mLibraryClickListener already exists when specialInit and setLeftBottomBtn attach it.
    this.mLibraryClickListener = new AlbumClickListener(this);
  }
  /**
   * Created with the activity so that onCreate and onDestroy register and unregister the same
   * object.
   */
  private BroadcastReceiver qqExitBroadcastReceiver = new QQExitBroadcastReceiver();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    Logger.log("zebra", "MqqCameraActivity onCreate in time = " + System.currentTimeMillis());
    super.onCreate(savedInstanceState);
    Logger.log("zebra", "MqqCameraActivity onCreate");
    String path = DataManager.getInstance().getPhotoPath();
    File file;
    // An empty path means no photo was handed in, so the screen opens for capturing; a path to an
    // existing file starts the crop screen and builds the views at once, and a missing file only
    // shows a toast.
    if (TextUtils.isEmpty(path))
    {
      this.existOnCancel = false;
    }
    else if (path != null)
    {
      file = new File(path);
      if (file.exists())
      {
        this.existOnCancel = true;
        Intent intent = new Intent(getThisActivity(), PictureCropActivity.class);
        intent.putExtra("image_uri", Uri.fromFile(file));
        intent.putExtra("cancel_exit", true);
        // CAMERA_FROM_SELECTPHOTO_TO_CROP is not handled in onActivityResult below.
        startActivityForResult(PictureCropActivity.class, intent, CAMERA_FROM_SELECTPHOTO_TO_CROP);
        specialInit();
      }
      else
      {
        ZebraToast.makeText(getApplicationContext(), "文件异常", 1500).show();
      }
    }
    else
    {
      ZebraToast.makeText(getApplicationContext(), "文件异常", 1500).show();
    }

    // goToPreviewButton works on mSendBtn, mCancelBtn and other views that specialInit looks up,
    // so those views must be set before this runs.
    if (!TextUtils.isEmpty(DataManager.getInstance().getPhotoPath()))
    {
      goToPreviewImageView();
      goToPreviewButton(true);
      GuideTagHelper.checkGuide1(this.mGuideRootView, getThisActivity());
    }
    // Finishes this screen and ends the process when the host process broadcasts its exit action
    // with a valid verify code; a failed registration is only logged, so the screen still opens.
    // Where the platform allows it the receiver is not exported, so only the host's own processes,
    // in which this plug-in runs, reach it.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.tencent.process.exit");
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getOutActivity().getApplicationContext().registerReceiver(this.qqExitBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      else
        getOutActivity().getApplicationContext().registerReceiver(this.qqExitBroadcastReceiver, filter);
      Logger.log("MqqCameraActivity", "register qqExitBroadcastReceiver done!");
    } catch (IllegalArgumentException e) {
      Logger.logWithThrowable("MqqCameraActivity", "register qqExitBroadcastReceiver exception!", e);
    }

    // Runs last because it sets descriptions on views such as mWaterMarkLib that exist only after
    // specialInit.
    initTalkBack();
  }

  /**
   * Sets spoken descriptions for accessibility; each failure is caught and printed, so a missing
   * view never stops onCreate.
   */
  private void initTalkBack()
  {
    try
    {
      this.mLeftTopButton.setContentDescription("退出水印相机");
      this.mLeftBottomButton.setContentDescription("进入相机胶卷。给你以前拍摄的照片添加水印");
      this.mWaterMarkLib.setContentDescription("更多水印。水印库中有很多素材模版");
      this.mWaterMarkLibBtn.setContentDescription("更多水印。水印库中有很多素材模版");
      this.mShutter.setContentDescription("拍摄照片");
      // Kept in its own try so that if isFrontCamera throws, the descriptions already set on the
      // other buttons stay in place.
      try
      {
        if (isFrontCamera())
          this.mCameraSwitch.setContentDescription("切换摄像头。你现在正在使用前置摄像头");
        else
          this.mCameraSwitch.setContentDescription("切换摄像头。你现在正在使用后置摄像头");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Nothing is sent while the handler or lastSid is null; subHandleMessage maps arg1 to
    // enabledAllBtn(arg1 != 0), so the sids "guideUpdate" and "adPage9" disable the controls and
    // any other sid enables them.
    if ((this.mHandler != null) && (WatermarkDataManager.getInstance().lastSid != null))
      if (("guideUpdate".equals(WatermarkDataManager.getInstance().lastSid)) || ("adPage9".equals(WatermarkDataManager.getInstance().lastSid)))
      {
        Message message = this.mHandler.obtainMessage(4131);
        message.arg1 = 0;
        message.sendToTarget();
      }
      else
      {
        Message message = this.mHandler.obtainMessage(4131);
        message.arg1 = 1;
        message.sendToTarget();
      }
  }

  @Override
  public void onDestroy()
  {
    // Unregistered before super.onDestroy on the same application context used for registering;
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
    // for example when registration failed in onCreate, and that case is only logged.
    try {
      getOutActivity().getApplicationContext().unregisterReceiver(this.qqExitBroadcastReceiver);
    } catch (IllegalArgumentException e) {
      Logger.logWithThrowable("MqqCameraActivity", "unregister qqExitBroadcastReceiver exception!", e);
    }
    super.onDestroy();
  }

  @Override
  protected void specialInit()
  {
    // mWaterMarkLib and its inner icon view each get a listener; the icon may be absent from the
    // layout, hence the null check below.
    this.mWaterMarkLib = ((WaterMarkBtnSwitch)findViewById(R.id.watermark_lib));
    this.mWaterMarkLibBtn = findViewById(R.id.icon);
    this.mWaterMarkLib.setHaveNew(DataManager.getInstance().isHasWatermarkUpdate());
    this.mWaterMarkLib.setOnClickListener(new WaterMarkShopClickListener(this));
    if (this.mWaterMarkLibBtn != null) {
      this.mWaterMarkLibBtn.setOnClickListener(new WatermarkLibClickListener(this));
    }
    this.mTodayRecommendBtn = ((WaterMarkBtnSwitch)findViewById(R.id.today_recommend_container));
    this.mTodayRecommendBtn.setIcon((RotateImageView)findViewById(R.id.today_recommend_iv));
    this.mTodayRecommendBtn.setIconNew((RotateImageView)findViewById(R.id.layer_icon_new));
    this.mTodayRecommendBtn.setHaveNew(DataManager.getInstance().isLayerUpdated());
    this.mTodayRecommendBtn.setOnClickListener(new TodayRecommendClickListener(this));

    this.mLeftBottomButton = ((RotateImageView)findViewById(R.id.album_default));
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.mLeftBottomButton.getLayoutParams();
    // Shrinks the album button to a square that fits the bar: with bottomBarHeight 100 and a
    // layout height of 120, the new height and width are 90, and the 5 px margins above and below
    // fill the remaining 10.
    if (bottomBarHeight < lp.height) {
      lp.bottomMargin = 5;
      lp.topMargin = 5;
      lp.height = (bottomBarHeight - 10);
      lp.width = lp.height;
      this.mLeftBottomButton.setLayoutParams(lp);
    }
    // Shows the album icon and attaches the library listener.
    setLeftBottomBtn(false);
    // Loads the album thumbnail on a separate thread so the work is kept off the UI thread.
    new Thread(new AlbumThumbLoader(this)).start();
    this.mLocationBtn = ((RotateImageView)findViewById(R.id.location_button));
    this.mLocationBtn.setOnClickListener(new LocationClickListener(this));
    this.mLeftTopButton = ((RotateImageView)findViewById(R.id.back_button));
    // The back button and the cancel button share mOnCancelClickListener, so both react to a tap
    // in the same way.
    this.mLeftTopButton.setOnClickListener(this.mOnCancelClickListener);
    // With false, setLeftTopBtn changes nothing; only setLeftTopBtnBg acts here.
    setLeftTopBtn(false);
    setLeftTopBtnBg(0);
    this.mSendBtn = findViewById(R.id.send_btn);
    this.mSendText = ((RotateTextView)findViewById(R.id.sendText));
    this.mSendBtn.setOnClickListener(this.mOnSendClickListner);
    this.mCancelBtn = findViewById(R.id.cancel_btn);
    this.mCancelText = ((RotateTextView)findViewById(R.id.cancelText));
    this.mCancelBtn.setOnClickListener(this.mOnCancelClickListener);
  }

  @Override
  protected void changeToTakePhotoUI()
  {
    // Reverses goToPreviewButton by hiding send and cancel and showing the shop and recommend
    // buttons; each field stays null until specialInit assigns it, so the checks keep an earlier
    // call from failing.
    super.changeToTakePhotoUI();
    if (this.mCancelBtn != null) {
      this.mCancelBtn.setVisibility(View.GONE);
    }
    if (this.mSendBtn != null) {
      this.mSendBtn.setVisibility(View.GONE);
    }
    if (this.mWaterMarkLib != null) {
      this.mWaterMarkLib.setVisibility(View.VISIBLE);
    }
    if (this.mTodayRecommendBtn != null)
      this.mTodayRecommendBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The base class handles the result first; the cases below add only this screen's request
    // codes.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    case CHOOSE_PICTURE_FINISH:
      fromSelectPhotoTask(data);
      break;
    case REQ_CAMERA_TO_GALLERY:
      // RESULT_CANCELED still reloads data if the shop reports a downloaded zip; RESULT_OK takes
      // the chosen item id.
      if (resultCode == RESULT_CANCELED) {
        if ((data != null) && ("Y".equals(data.getStringExtra("HAS_DOWNLOAD_ZIP")))) {
          WatermarkDataManager.getInstance().initWatermarkData(mWatermarkDataShowSid);
          refreshData();
        }
      }
      else if (resultCode == RESULT_OK) {
        if (data != null) {
          mWatermarkDataShowSid = data.getStringExtra("itemId");
          WatermarkDataManager.getInstance().initWatermarkData(mWatermarkDataShowSid);
          refreshData();
        }
      }
      // After any shop result the new-item badge is cleared and that state is stored in
      // DataManager, so it stays off next time.
      if (this.mWaterMarkLib != null) {
        this.mWaterMarkLib.setHaveNew(false);
        DataManager.getInstance().setHasWatermarkUpdate(false);
      }
      // Makes both shop entry views clickable again whatever the result code was.
      this.mWaterMarkLib.setClickable(true);
      this.mWaterMarkLibBtn.setClickable(true);
      break;
    case RQUEST_GET_LOCATION_FOR_POI:
      if (resultCode == RESULT_OK) {
        if ((data != null) && (data.getExtras() != null))
        {
        }
      }
      else
      {
        // Any non-OK location result makes the location button clickable again.
        this.mLocationBtn.setClickable(true);
      }
      break;
    default:
      break;
    }
  }

  @Override
  public int getBottomBarLayoutId() {
    return R.layout.qcamer_zebra_qq_camera_bottom_bar;
  }

  @Override
  public int getTopBarLayoutId()
  {
    return R.layout.qcamer_zebra_qzone_camera_top_bar;
  }

  /**
   * Opens the shop with request code REQ_CAMERA_TO_GALLERY, so its result is handled in that case
   * of onActivityResult.
   */
  final void gotoWatermarkShopActivity(Bundle bundle)
  {
    Intent intent = new Intent(getThisActivity(), ZebraEmbeddedWebActivity.class);
    intent.putExtra("URL", AddressUtil.URL_WATERMARK_SHOP);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    // The cast means getServerAddedSids must return an ArrayList at runtime, or this line throws
    // ClassCastException.
    intent.putStringArrayListExtra("key_new_water_mark_sids", (ArrayList)DataManager.getInstance().getServerAddedSids());
    startActivityForResult(ZebraEmbeddedWebActivity.class, intent, REQ_CAMERA_TO_GALLERY);

    // Runs right after the start call so the shop slides in from the right while this screen
    // slides out left.
    overridePendingTransition(R.anim.qcamer_zebra_right_in, R.anim.qcamer_zebra_left_out);
  }

  final void gotoQzoneAlbumSelectActivity() {
    Logger.log("CameraActivity", "CameraActivity onCreate getpicfrommqq mqqcameraactivity gotoQzoneAlbumSelectActivity in ");
    Bundle bundle = new Bundle();
    // Every key is resolved through ZebraPluginProxy.getConstString; the values name this
    // activity, its package and the plug-in apk, and ask for a single-photo picker with at most 1
    // selection that returns directly.
    bundle.putString(ZebraPluginProxy.getConstString("PhotoConst.INIT_ACTIVITY_CLASS_NAME"), "com.tencent.cameraui.MqqCameraActivity");
    bundle.putString(ZebraPluginProxy.getConstString("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME"), "com.tencent.zebrasdk");
    bundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_CALL_IN_PLUGIN"), true);
    bundle.putString(ZebraPluginProxy.getConstString("PhotoConst.PLUGIN_NAME"), "WaterMarkCamera.apk");
    bundle.putString(ZebraPluginProxy.getConstString("PhotoConst.PLUGIN_APK"), "WaterMarkCamera.apk");
    bundle.putString(ZebraPluginProxy.getConstString("PhotoConst.UIN"), String.valueOf(DataReport.getInstance().getUin()));
    bundle.putInt(ZebraPluginProxy.getConstString("PhotoConst.MAXUM_SELECTED_NUM"), 1);
    bundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_SINGLE_MODE"), true);
    bundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_SINGLE_DERECTBACK_MODE"), true);
    ZebraPluginProxy.startPhotoList(this, bundle);
  }


  /**
   * Uses request code JUMP_TO_LOCATION, not RQUEST_GET_LOCATION_FOR_POI, so that branch of
   * onActivityResult does not receive this result.
   */
  final void gotoQzoneLocationActivity()
  {
    Intent intent = new Intent();
    intent.setClass(getThisActivity(), LocationActivity.class);
    startActivityForResult(LocationActivity.class, intent, JUMP_TO_LOCATION);
    // Slides the location screen up from the bottom; 0 gives this screen no exit animation.
    overridePendingTransition(R.anim.qcamer_zebra_bottom_in, 0);
  }

  private void fromSelectPhotoTask(Intent intent)
  {
  }

  @Override
  public boolean subHandleMessage(Message message)
  {
    // Returns true for codes 4131 and 4113, even when 4113 is ignored, and false for any other
    // code.
    boolean flag = true;
    switch (message.what)
    {
    case 4131:
      enabledAllBtn(message.arg1 != 0);
      break;

    case 4113:
      // Opens the screen only while the flag is set; the flag is cleared at once and set again 500
      // ms later, so a second 4113 arriving 200 ms after the first does nothing.
      if (mCanGotoLocationActivity.get() == true) {
        disableShow3rdGuide();

        DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 21));
        gotoQzoneLocationActivity();
        mCanGotoLocationActivity.set(false);
        mHandler.postDelayed(new LocationFlagResetTask(this), 500L);
        flag = true;
      }
      break;

    default :
      flag = false;
    }

    return flag;
  }

  /**
   * Enables or disables the capture, navigation, preview and recommend controls together and
   * stores the state in mCameraEnabled; every view is null-checked because specialInit may not
   * have found it yet.
   */
  public void enabledAllBtn(boolean mCameraEnabled)
  {
    if (this.mLeftBottomButton != null) {
      this.mLeftBottomButton.setEnabled(mCameraEnabled);
    }
    if (this.mWaterMarkLib != null) {
      this.mWaterMarkLib.setEnabled(mCameraEnabled);
    }
    if (this.mShutter != null) {
      this.mShutter.setEnabled(mCameraEnabled);
      // The shutter needs both calls, since touch handling is switched separately from the enabled
      // state.
      this.mShutter.setTouchEnabled(mCameraEnabled);
    }
    this.mCameraEnabled = mCameraEnabled;
    if (this.mLocationBtn != null) {
      this.mLocationBtn.setEnabled(mCameraEnabled);
    }
    if (this.mLeftTopButton != null) {
      this.mLeftTopButton.setEnabled(mCameraEnabled);
    }
    if (this.mRotatePictureBtn != null) {
      this.mRotatePictureBtn.setEnabled(mCameraEnabled);
    }
    if (this.mRotatePictureLabel != null) {
      this.mRotatePictureLabel.setEnabled(mCameraEnabled);
    }
    if (this.mCameraSwitch != null) {
      this.mCameraSwitch.setEnabled(mCameraEnabled);
    }
    if (this.mSavePhoto != null) {
      this.mSavePhoto.setEnabled(mCameraEnabled);
    }
    if (this.mCameraFlashModeSelectionView != null) {
      this.mCameraFlashModeSelectionView.setEnabled(mCameraEnabled);
    }
    if (this.mSendClick != null) {
      this.mSendClick.setEnabled(mCameraEnabled);
    }
    if (this.mSendBtn != null) {
      this.mSendBtn.setEnabled(mCameraEnabled);
    }
    if (this.mSendText != null) {
      this.mSendText.setEnabled(mCameraEnabled);
    }
    if (this.mCancelBtn != null) {
      this.mCancelBtn.setEnabled(mCameraEnabled);
    }
    if (this.mCancelText != null) {
      this.mCancelText.setEnabled(mCameraEnabled);
    }
    if (this.mTodayRecommendBtn != null)
      this.mTodayRecommendBtn.setEnabled(mCameraEnabled);
  }

  @Override
  public void setOrientation(int orientation)
  {
    // The base class rotates its views first, then this method turns the views added by this
    // screen.
    super.setOrientation(orientation);
    if (this.mWaterMarkLib != null) {
      this.mWaterMarkLib.setOrientation(orientation);
    }

    String str;
    if (this.mSavePhoto != null) {
      // At 270 degrees the preview label is written one character per line so it reads vertically.
      this.mSavePhoto.setOrientation(orientation, false);
      if (orientation == 270) {
        this.mSavePhoto.setText("预\n览");
      } else {
        this.mSavePhoto.setText("预览");
      }
    }
    if (this.mCancelText != null) {
      this.mCancelText.setOrientation(orientation, false);
      // Any existing line break is removed first, so repeated calls never add more breaks; at 270
      // the label is rebuilt from its first two characters, so "AB" becomes "A\nB", and any other
      // angle leaves it on one line.
      str = this.mCancelText.getText().toString().replace("\n", "");
      if (orientation == 270) {
        str = str.charAt(0) + "\n" + str.charAt(1);
      }
      this.mCancelText.setText(str);
    }

    if (this.mSendText != null) {
      this.mSendText.setOrientation(orientation, false);
      str = this.mSendText.getText().toString().replace("\n", "");
      if (orientation == 270) {
        str = str.charAt(0) + "\n" + str.charAt(1);
      }

      this.mSendText.setText(str);
    }

    if (this.mTodayRecommendBtn != null)
      this.mTodayRecommendBtn.setOrientation(orientation);
    // Kept so goToPreviewButton can lay out the cancel label for the latest angle when it replaces
    // the text.
    this.orientationForCancel = orientation;
  }

  @Override
  protected void goToPreviewButton(boolean isCancelView)
  {
    // Switches the bars to preview: send and cancel are shown, and the shop, recommend and album
    // buttons are hidden.
    super.goToPreviewButton(isCancelView);
    setLeftTopBtn(true);
    this.mSendBtn.setVisibility(View.VISIBLE);

    this.mWaterMarkLib.setVisibility(View.GONE);
    this.mTodayRecommendBtn.setVisibility(View.GONE);
    this.mLeftBottomButton.setVisibility(View.GONE);

    this.mCancelBtn.setVisibility(View.VISIBLE);
    String str;
    // true labels the button as cancel and false as recapture; in both cases the text is stacked
    // on two lines when the last orientation was 270.
    if (isCancelView) {
      str = getString(R.string.zebra_cancel).replace("\n", "");
      if (this.orientationForCancel == 270) {
        str = str.charAt(0) + "\n" + str.charAt(1);
        this.mCancelText.setText(str);
      } else {
        this.mCancelText.setText(str);
      }
    } else {
      str = getString(R.string.zebra_recapture_pic).replace("\n", "");
      if (this.orientationForCancel == 270) {
        str = str.charAt(0) + "\n" + str.charAt(1);
        this.mCancelText.setText(str);
      } else {
        this.mCancelText.setText(str);
      }
    }
  }

  /**
   * true turns the bottom-left button into a close button with the cancel listener; false turns it
   * into the album entry with the library listener.
   */
  public void setLeftBottomBtn(boolean isClose)
  {
    if (isClose) {
      this.mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_close);
      this.mLeftBottomButton.setOnClickListener(this.mOnCancelClickListener);
    } else {
      this.mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
      this.mLeftBottomButton.setOnClickListener(this.mLibraryClickListener);
    }
  }

  /**
   * Acts only on true: under the down strategy the top-left button becomes the album entry, and
   * otherwise it is hidden with INVISIBLE, which keeps its space in the layout; false leaves it
   * unchanged.
   */
  public void setLeftTopBtn(boolean isClose) {
    if (isClose) {
      if (mIsDownStrategy) {
        this.mLeftTopButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
        this.mLeftTopButton.setOnClickListener(this.mLibraryClickListener);
      }
      else
        this.mLeftTopButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // firstStart is cleared the first time the window gains focus, and later focus changes leave
    // it false.
    if ((hasFocus) && (this.firstStart))
      this.firstStart = false;
  }

  /**
   * Handles the host's process-exit broadcast; it finishes this activity and kills its own process
   * only when the verify code matches and this process is in the broadcast's list.
   */
  private class QQExitBroadcastReceiver extends BroadcastReceiver {
    private QQExitBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Other actions are ignored; the process names are only logged before the check.
      if ((intent != null) && ("com.tencent.process.exit".equals(intent.getAction())))
      {
        Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verifying...");
        ArrayList procNameList = intent.getExtras().getStringArrayList("procNameList");
        if (procNameList == null)
        {
          Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! nameList is null");
        }
        else
        {
          Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! nameList size is " + procNameList.size());
          Iterator iterator = procNameList.iterator();
          while (iterator.hasNext())
          {
            Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! name=" + (String)iterator.next());
          }
        }
        String verifyValue = intent.getExtras().getString("verify");
        Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verifyValue is " + verifyValue);
        // Both checks must pass; finish runs before killProcess so the activity is closed before
        // the process ends.
        if ((isLegalBroadcast(verifyValue, procNameList)) && (isCurProcessInList(procNameList, context)))
        {
          Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verify OK! kill process");
          MqqCameraActivity.this.finish();
          Process.killProcess(Process.myPid());
        }
      }
    }

    /**
     * A null or empty code is rejected; otherwise the code must match the one built for the
     * current minute or for the one before, so a broadcast sent just before a minute boundary
     * still passes.
     */
    private boolean isLegalBroadcast(String verifyValue, ArrayList<String> procNameList)
    {
      boolean legal = false;
      if ((verifyValue != null) && (verifyValue.length() != 0))
      {
        if ((!verifyValue.equals(buildVerifyCode(procNameList, false))) && (!verifyValue.equals(buildVerifyCode(procNameList, true))))
        {
          Logger.log("MqqCameraActivity.isLegalBroadcast", "false");
        }
        else
        {
          Logger.log("MqqCameraActivity.isLegalBroadcast", "true");
          legal = true;
        }
      }
      else
      {
        Logger.log("MqqCameraActivity.isLegalBroadcast", "false");
      }
      return legal;
    }

    // Verify code is a double MD5 over the action, the current time down to the minute and the process list
    private String buildVerifyCode(ArrayList<String> procNameList, boolean previousMinute)
    {
      Time now = new Time();
      now.setToNow();
      StringBuilder builder = new StringBuilder();
      builder.append("com.tencent.process.exit");
      // The time fields are joined with no separators or padding; month gets 1 added because
      // Time.month counts from 0.
      builder.append(now.year).append(1 + now.month).append(now.monthDay);
      builder.append(now.hour);
      if (previousMinute)
        builder.append(-1 + now.minute);
      else
        builder.append(now.minute);
      // A null list becomes the text "null", so the sender and this code hash the same string in
      // that case.
      builder.append(procNameList == null ? "null" : procNameList.toString());
      return ZebraPluginProxy.md5_toMD5(ZebraPluginProxy.md5_toMD5(builder.toString()) + builder.toString());
    }

    private boolean isCurProcessInList(ArrayList<String> procNameList, Context context)
    {
      boolean contained = false;
      // A null or empty list counts as containing this process, so in that case the verify code
      // alone decides; with a non-empty list the name must match an entry exactly.
      if ((procNameList != null) && (procNameList.size() != 0))
      {
        String processName = getCurProcessName(context);
        if (processName != null)
        {
          for (int i = 0; i < procNameList.size(); i++)
          {
            if (processName.equals(procNameList.get(i)))
            {
              Logger.log("MqqCameraActivity.isContainsProc", "true");
              return true;
            }
          }
        }
        else
        {
          Logger.log("MqqCameraActivity.getCurProcessName", "returns null");
        }
        Logger.log("MqqCameraActivity.isContainsProc", "false");
      }
      else
      {
        Logger.log("MqqCameraActivity.isContainsProc", "true");
        contained = true;
      }
      return contained;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list from the
     * "activity" system service; returns null when no entry matches.
     */
    String getCurProcessName(Context context)
    {
      int pid = Process.myPid();
      for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses())
      {
        if (processInfo.pid == pid)
          return processInfo.processName;
      }
      return null;
    }
  }
}
