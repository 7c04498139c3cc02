package com.tencent.zebra.ui.camera;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ShutterButton;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;

import cooperation.zebra.ZebraPluginProxy;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraActivity extends ZebraBaseActivity implements CameraListener  {

	  public static final String TAG = CameraActivity.class.getSimpleName();

	  public int currentState = 0;

	  public static Vibrator longClickVibrator;
	  private GestureDetector mCameraGestureDetector;

	  public static int topSpaceHeight = 0;
		
		
	  protected FrameLayout mFrame;
	  public  CameraModule mCurrentModule;
	  public Context mContext;

	  
	  protected ShutterButton mShutter;
	  protected View mShutterSwitcher;
	  public RotateImageView mLeftBottomButton;
	  public RotateImageView mLeftTopButton;
	  protected RotateImageView mCameraSwitch;
	  RotateImageView mTipsView;
	  boolean mTapFlag;
	  ViewGroup mTopRightPart;
	  protected RotateImageView mAlbumBorderButton;
	  protected RotateImageView mRotatePictureBtn;
	  protected RotateTextView mRotatePictureLabel;
	  protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;

	  private boolean mFirstStart;
	  boolean mIsFlip;

	  public boolean mIsDownStrategy;
	  
	  protected boolean existOnCancel;
	
	
	  ImageView mPreviewImageView = null;

	  
	  RelativeLayout mBottomBar = null;
	  RelativeLayout mTopBar = null;
	  private LinearLayout mTipContainer = null;
	  
	  protected RelativeLayout mGuideRootView;
	  
	  public int mOrientationStatus;
	  public Handler mHandler;
	  
	  public long uin;
	  public byte vkey[];
	  public byte a8[];
	  public byte a8time[];
	  public String sid;
	  
	  private AnimatorSet mTopBarSet;
	  private ValueAnimator mBottomBarAnimator;
	  private ValueAnimator mTopBarAnimator;
	  private ValueAnimator mTopBarAlphaAnimator;
	  private ValueAnimator mBottomBarAlphaAnimator; 
	  
	  private Toast mToast;
	  protected  boolean mCameraEnabled;
	public  static boolean isOpeningCamera = false;
	 
		

	  /**
	   * Returns whether a network is available; when it is not, any earlier toast is cancelled and
	   * the network-unavailable tip is shown.
	   */
	  private boolean showConnectionDialog() {
	    boolean hasConnection = Util.hasNetworkConnection(this.mContext);
	    if (!hasConnection) {
	      try
	      {
	        if (this.mToast != null) {
	          this.mToast.cancel();
	        }
	      }
	      catch (Exception localException) { localException.printStackTrace();
	      }

	      ZebraToast.makeText(this.mContext, R.string.zebra_network_unavailable_tips, 0).show();
	    }
	      return hasConnection;
	  }

	  @Override
	  public void onStop()
	  {
	    Logger.d("CameraActivity", "CameraActivity onStop in");
	    long time = CameraErrorLogger.begin();
	    
	    // The module is not stopped on the first start or in down-strategy mode, where no module
	    // is driven.
	    if ((!this.mFirstStart) && (!this.mIsDownStrategy) && (this.mCurrentModule != null)) {
	      this.mCurrentModule.onStop();
	    }
	    Logger.d("CameraActivity", "CameraActivity onStop end");
	    super.onStop();
	    CameraErrorLogger.end("onStop", time);
	  }

	  
	  @Override
	  protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 1 ");
	    // A SINGLE_PHOTO_PATH extra hands an existing picture to the crop screen with request code
	    // 8212; an empty path or a missing file only shows a toast.
	    if ((intent != null) && (intent.getExtras() != null)) {
	      Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 2 ");
	      if (intent.getExtras().containsKey(ZebraPluginProxy.getConstString("PhotoConst.SINGLE_PHOTO_PATH"))) {
	        Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 3 ");
	        String picPath = intent.getExtras().getString(ZebraPluginProxy.getConstString("PhotoConst.SINGLE_PHOTO_PATH"));
	        Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 4 picPath=" + picPath);
	        if (!TextUtils.isEmpty(picPath)) {
	          Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 5 before setPicPathFromQzone " + picPath);
	          // The path is stored before the file check, so it is kept even when the file does
	          // not exist.
	          DataManager.getInstance().setPicPathFromQzone(picPath);
	          File cameraPhoto = new File(picPath);
	          if (cameraPhoto.exists()) {
	              Intent it2 = new Intent(getThisActivity(), PictureCropActivity.class);
	              it2.putExtra("image_uri", Uri.fromFile(cameraPhoto));
	              it2.putExtra("cancel_exit", true);
	              startActivityForResult(PictureCropActivity.class, it2, 8212);
	          }else {
	              ZebraToast.makeText(getApplicationContext(), "文件异常", 1500).show();
	          }
	        }
	        else {
	          ZebraToast.makeText(getApplicationContext(), "文件异常", 1500).show();
	        }
	      }
	    }
	  }

	  @Override
	  public void onBackPressed()
	  {
		// mCurrentModule is dereferenced without a null check here, unlike in the key and touch
		// handlers.
		if ((!mIsDownStrategy) && (!mCurrentModule.onBackPressed())) {
			if(com.tencent.zebra.camera.gallery.state.GalleryState.useDefaultBack){
				super.onBackPressed();
			}
			else { 
				Logger.d("CameraActivity", "CameraActivity finish onBackPressed 1");
				finishWithFlag(0, null);
		   }
		}
	      
	  }

	  final void hideCameraFor2Seconds()
	  {
	    // The root is hidden at once; HideCameraRunnable is posted to run 2000 ms later on
	    // mHandler.
	    View root = this.mFrame.findViewById(R.id.camera_app_root);
	    if (root != null) {
	      Logger.d("CameraActivity", "Hide Camera!!!");
	      root.setVisibility(4);
	    }
	    mHandler.postDelayed(new HideCameraRunnable(this), 2000L);
	  }

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    boolean flag = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      // In preview state (1) back undoes the shot: location data and the pending source path
	      // are cleared and the camera is hidden briefly, then the caller either gets a cancel
	      // result or the camera state is restored.
	      if (this.currentState == 1) {
	    	if(!jumping){
		        DataReport.getInstance().report(ReportInfo.create(3, 6));

		        // Read before the location fields are reset below, since the reset would hide
		        // whether a location was set.
		        boolean hadLocation = !TextUtils.isEmpty(DataManager.getInstance().getLocation());
		        DataManager.getInstance().setPicPathFromQzone("");
		        
		        DataManager.getInstance().setLatitude(0.0d);
		        DataManager.getInstance().setLongitude(0.0d);
		        DataManager.getInstance().setLocNameAndType((LocNameAndType) null);
		        if (hadLocation) {
		          DataManager.getInstance().setLastLocation(null);
		        }
		        deleteSrcPhotoFile();
		        hideCameraFor2Seconds();
		        
		        Intent intent = new Intent();
		        intent.putExtra("OutPutCurrentIndex", WatermarkDataManager.getInstance().getCurrentIndex());
		        // isCancel is added only when the activity stays open and returns to the camera;
		        // when existOnCancel is set the result carries only the watermark index.
		        if (!this.existOnCancel) {
		          intent.putExtra("isCancel", true);
		        }

		        if (this.existOnCancel) 
		        {
		          if (DataManager.getInstance().isFromPhotoPlus())
		          {
		        	  ZebraPluginProxy.backToPhoto(getIntent(), getThisActivity());
		          }
		          else {
		            finishWithFlag(0, intent);
		          }
		        }
		        else
		        {
		          changeToCameraState();
		        }
	    	}
	      }
	      else {
	    	// Outside preview state back always ends the activity with code 8215 and releases the
	    	// watermark dictionary.
	    	Logger.d("CameraActivity", "CameraActivity finish BACKFROMTAKEPHOTO KEYCODE_BACK 1");
	    	finishWithFlag(8215, null);
	    	WaterMarkDictionary.getInstance().release();
	      }
	    }
	    else {
	      if ((!this.mIsDownStrategy) && (this.mCurrentModule != null)) {
	        // The module gets the key first; the base activity handles it only when the module
	        // returns false.
	        flag = (this.mCurrentModule.onKeyDown(keyCode, event)) || (super.onKeyDown(keyCode, event));
	      }
	      else {
	        flag = super.onKeyDown(keyCode, event);
	      }
	    }
	    return flag;
	  }

	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if ((!this.mIsDownStrategy) && (this.mCurrentModule != null)) {
	      return (this.mCurrentModule.onKeyUp(keyCode, event)) || (super.onKeyUp(keyCode, event));
	    }

	    return super.onKeyUp(keyCode, event);
	  }

	  @Override
	  public boolean dispatchTouchEvent(MotionEvent ev)
	  {
	    // The tap flag is reset on every event; a handler further down may set it again through
	    // setTapFlag.
	    this.mTapFlag = false;
	    
	    // A gesture recognised by the detector marks the view as flipped before the event is
	    // routed.
	    if (this.mCameraGestureDetector.onTouchEvent(ev)) {
	      setGesturesFlipStatus(true);
	    }
	    boolean isFlipping = true;

	    if ((this.mShutterSwitcher != null) && (this.mCurrentModule != null)) {
	      Logger.d("CameraActivity", "CameraActivity dispatchTouchEvent in 42");
	      // A visible shutter switcher takes the event first; only when it declines does the
	      // module, and then the base activity, see it.
	      if ((this.mShutterSwitcher.getVisibility() == 0) && (this.mShutterSwitcher.dispatchTouchEvent(ev)))
	      {
	        isFlipping = true;
	      }
	      else if (this.mCameraEnabled) {
	        isFlipping = this.mCurrentModule.dispatchTouchEvent(ev);
	        if (!isFlipping) {
	          isFlipping = super.dispatchTouchEvent(ev);
	        }
	      }
	      else {
	    	  	isFlipping = super.dispatchTouchEvent(ev);
	      }
	    }
	    else if (this.mIsDownStrategy) {
	      isFlipping = super.dispatchTouchEvent(ev);
	    }

	    return isFlipping;
	  }

	  public void setTapFlag(boolean flag)
	  {
	    this.mTapFlag = flag;
	  }


	  /**
	   * Exceptions from the base dispatch are swallowed and the event is then reported as consumed
	   * (true).
	   */
	  public boolean superDispatchTouchEvent(MotionEvent ev) {
	    boolean flag = true;
	    try {
	      flag = super.dispatchTouchEvent(ev);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    return flag;
	  }

	  @Override
	  public void onUserInteraction()
	  {
	    super.onUserInteraction();
	    if (this.mCurrentModule != null)
	      this.mCurrentModule.onUserInteraction();
	  }

	  /**
	   * times is the length of the single vibration pulse in milliseconds, after a 10 ms delay;
	   * repeat index -1 plays the pattern once. longClickVibrator must be assigned before this is
	   * called, since it is dereferenced without a check.
	   */
	  public static void longClickVibrate(int times) 
	  {
		  longClickVibrator.vibrate(new long[] { 10, times }, -1);
	  }

	  public void setGesturesFlipStatus(boolean isFlip)
	  {
	    Logger.d("CameraActivity", "CameraActivity SetGesturesFlipStatus isflip = " + isFlip);
	    this.mIsFlip = isFlip;
	    if (!this.mIsDownStrategy)
	      this.mCurrentModule.setFlipStatus(isFlip);
	  }

	  public View getBottomBar()
	  {
	    return this.mBottomBar;
	  }

	  @Override
	  public View getBottomBarContainer() {
	    return this.mBottomBar;
	  }

	  @Override
	  public View getTopBar() {
	    return this.mTopBar;
	  }

	  
	  private void doAnimation()
	  {
	    // Running animators are cancelled and dropped first so a repeated call does not leave two
	    // animators updating the same bars.
	    if (this.mBottomBarAnimator != null) {
	      this.mBottomBarAnimator.cancel();
	      this.mBottomBarAnimator = null;
	    }

	    if (this.mTopBarAnimator != null) {
	      this.mTopBarAnimator.cancel();
	      this.mTopBarAnimator = null;
	    }

	    if (this.mBottomBarAlphaAnimator != null) {
	      this.mBottomBarAlphaAnimator.cancel();
	      this.mBottomBarAlphaAnimator = null;
	    }

	    if (this.mTopBarAlphaAnimator != null) {
	      this.mTopBarAlphaAnimator.cancel();
	      this.mTopBarAlphaAnimator = null;
	    }

	    // The top bar slides in from fully above its slot: with a margin of 10 px and a height of
	    // 50 px it starts at -60 and ends at 0.
	    int marginTopValue = (int)getResources().getDimension(R.dimen.zebra_top_bar_marginTop);
	    int topBarHeight = (int)getResources().getDimension(R.dimen.zebra_top_view_height);
	   
	    // The bottom bar moves from its full height down to 0 over 200 ms while its alpha rises
	    // from 0.33 to 1.
	    this.mBottomBarAnimator = ValueAnimator.ofFloat(new float[] { (int)getResources().getDimension(R.dimen.zebra_bottom_bar_height), 0.0F }).setDuration(200L);
	    this.mBottomBarAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mBottomBarAnimator.addUpdateListener(new BottomBarHeightUpdateListener(this));
	    
	    
	    this.mBottomBarAlphaAnimator = ValueAnimator.ofFloat(new float[] { 0.33F, 1.0F }).setDuration(200L);
	    this.mBottomBarAlphaAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mBottomBarAlphaAnimator.addUpdateListener(new BottomBarAlphaUpdateListener(this));
	    
	    this.mTopBarAnimator = ValueAnimator.ofFloat(new float[] { -(marginTopValue + topBarHeight), 0.0F }).setDuration(200L);
	    this.mTopBarAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mTopBarAnimator.addUpdateListener(new TopBarHeightUpdateListener(this));
	    
	    this.mTopBarAlphaAnimator = ValueAnimator.ofFloat(new float[] { 0.33F, 1.0F }).setDuration(200L);
	    this.mTopBarAlphaAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mTopBarAlphaAnimator.addUpdateListener(new TopBarAlphaUpdateListener(this));
	   
	    // Only the top bar pair is started here through the set; the bottom bar animators are
	    // built but not started in this method.
	    this.mTopBarSet = new AnimatorSet();
	    this.mTopBarSet.play(this.mTopBarAnimator).with(this.mTopBarAlphaAnimator);
	    this.mTopBarSet.start();
	    this.mTopBar.setVisibility(View.VISIBLE);
	  }

	  public View getShutterSwitcher() {
	    return this.mShutterSwitcher;
	  }

	  void startFromQzoneReport() {
	    Intent intent = getIntent();
	    if (intent != null) {
	      this.uin = intent.getLongExtra("uin", 0L);
	      // The report is posted only for a positive uin, and 5000 ms later, using the credentials
	      // read from the intent here.
	      if (this.uin > 0L) {
	        this.vkey = intent.getByteArrayExtra("vkey");
	        this.a8 = intent.getByteArrayExtra("a8");
	        this.a8time = intent.getByteArrayExtra("a8time");
	        this.sid = intent.getStringExtra("sid");
	        mHandler.postDelayed(new QzoneReportRunnable(this), 5000L);
	      }
	    }
	  }

	  protected void deleteTimeClockTime() {
	    Logger.d("WatermarkShow", "CameraActivity checkTimer DeleteTimeClockTime in null");
	    DataManager.getInstance().setTimeClockDate(null);
	    DataManager.getInstance().setTimeClockTime((String[])null);
	  }

	  public void saveTimeClockTime() {
	    // The date is stored as yyyy-MM-dd and the time as three two-character fields, so 9:05:03
	    // becomes "09", "05", "03".
	    DateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd");
	    String shootDate = dataFormatter.format(new Date());

	    DataManager.getInstance().setTimeClockDate(shootDate);

	    Calendar calendar = Calendar.getInstance();
	    int hour = calendar.get(Calendar.HOUR_OF_DAY);
	    int minute = calendar.get(Calendar.MINUTE);
	    int second = calendar.get(Calendar.SECOND);
	    
	    String hourString = Util.toTwoChars(hour);
	    String minuteString = Util.toTwoChars(minute);
	    String secondString = Util.toTwoChars(second);

	    String[] timeStr = new String[3];
	    timeStr[0] = hourString;
	    timeStr[1] = minuteString;
	    timeStr[2] = secondString;
	    
	    DataManager.getInstance().setTimeClockTime(timeStr);
	  }

	
	  
	  final void jmpToSharePtfm(String picPath)
	  {
	    Uri uri = Uri.fromFile(new File(picPath));
	    // When sharing to the host app fails with an Error, the picture is returned to the caller
	    // the same way as in the plain case.
	    if (getIntent().getBooleanExtra("jump_to_mobileqq_share", false)) {
	      try {
	        Bundle extras = new Bundle();
	        // The original extras are copied so the forward call sees every value the caller
	        // passed in.
	        extras.putAll(getIntent().getExtras());
	        
	        ZebraPluginProxy.forwardRecentActivity_forwardMessage(getOutActivity(), 0,
	                ZebraPluginProxy.getConstInt("TransfileUtile.TYPE_PHOTO"), null, uri.getPath(), true, true, extras);
	        
	        finishWithFlag(-1, null);
	      }
	      catch (java.lang.Error e) {
	        e.printStackTrace();

	        Intent intent = new Intent();
	        intent.setData(uri);
	        intent.putExtra("image_path", picPath);
	        finishWithFlag(-1, intent);
	      }
	    }
	    else if ((this.existOnCancel) && (DataManager.getInstance().isFromPhotoPlus()))
	    {
	      ArrayList<String> pathList = new ArrayList<String>();
	      pathList.add(picPath);
	      ZebraPluginProxy.sendPhotoForPhotoPlus(getThisActivity(),getIntent(), pathList);
	    } else {
	      Intent intent = new Intent();
	      intent.setData(uri);
	      intent.putExtra("image_path", picPath);
	      finishWithFlag(-1, intent);
	    }
	  }

	  /**
	   * The result code 8273 carries the picture path, the user's text and the share topic back to
	   * the caller.
	   */
	  private void returnToQzone(String picPath, String topic)
	  {
	    Intent intent = new Intent();
	    intent.putExtra("IMAGEPATH", picPath);
	    intent.putExtra("USER_TEXT_CONTENT", DataManager.getInstance().getUserTextContent());
	    intent.putExtra("SHARETOPIC", topic);
	    finishWithFlag(8273, intent);
	  }
	  
	  boolean jumping;
	  
	  public void jumpToPreviewPhotoActivity(Uri cropedUri, boolean isPhotoSticker)  {
		    Logger.e("TIMELOG", "TIMELOG CameraActivity jumpToPreviewPhotoActivity start time = " + System.currentTimeMillis());
		  	
		    Logger.d("CameraActivity", "CameraActivity JumpToPreviewPhotoActivity in jumping=" + jumping);
		    Logger.d("BENCHMARK", "[BENCHMARK] Shoot JumpToPreview Start, time=" + System.currentTimeMillis());
		    // Any exception below is only printed, so a failure partway leaves jumping set and the
		    // views in whatever mix of camera and preview state was reached.
		    try {
		        // jumping guards against a second shutter event starting the preview switch twice;
		        // it stays true once set, so later calls return at once. onKeyDown also ignores
		        // back in preview state while it is set.
		        if (jumping) {
		            return;
		        }
		        jumping = true;
		        saveSrcPhotoToSDCard();
		        goToPreviewImageView();
		        goToPreviewButton(isPhotoSticker);
	
		        setBooleanPrefernce(GuideHelper.FIRST_GUIDE_KEY, false);
		        setBooleanPrefernce(GuideHelper.SECOND_GUIDE_KEY, false);
		        setBooleanPrefernce(GuideHelper.THIRD_GUIDE_KEY, false);

		        GuideHelper.hideGuide(mGuideRootView, mContext);
		        // State 1 is what onKeyDown treats as the preview state; it must be set before the
		        // background steps below start.
		        setCurrentViewState(1);

		        isOpeningCamera = false;
		        checkTimer();
		            collectDecibel();
		        consPhoto();
		        Logger.i(TAG, "JumpToPreviewPhotoActivity end");

		        Logger.d("BENCHMARK", "[BENCHMARK] Shoot JumpToPreview End, time=" + System.currentTimeMillis());

		        // The camera frame is hidden last, after the preview views and buttons are shown,
		        // so the screen is not blank in between.
		        mFrame.setVisibility(4);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    Logger.e("TIMELOG", "TIMELOG CameraActivity jumpToPreviewPhotoActivity end time = " + System.currentTimeMillis());
	  	}

	  /**
	   * The source photo is written on a new thread; only an OutOfMemoryError from starting that
	   * thread is caught.
	   */
	  private void saveSrcPhotoToSDCard() {
	        try
	        {
	            new Thread(new SaveSrcPhotoThread(this)).start(); 
	        } catch(OutOfMemoryError e) {
	            e.printStackTrace();
	            System.gc();
	        }
	   }

	  final void deleteSrcPhotoFile() {
		  	try{
		  		new Thread(new DeleteSrcPhotoThread(this)).start();
		  	} catch(Exception e){
				e.printStackTrace();
				System.gc();
	        }
	   }

	  private void consPhoto() {
	  	new Thread(new CapturePhotoProcessor(this)).start();
	  }

	 
	  public static void refreshData() {
	  	Logger.d("CameraActivity", "CameraActivity refreshData in");
		if(Watermark.getInstance()!=null){
		    Watermark.getInstance().refresh();
		}
	  }

	  final void releaseRes() {
	    Logger.i("PreviewPhotoActivity", "releaseData in");
	    
	    
	    // Resources are released on the UI thread of the outer activity, and only when that
	    // activity exists.
	    if (getOutActivity() != null) {
	    	getOutActivity().runOnUiThread(new ReleaseResRunnable(this));
	      	System.gc();
	    }
	  }

	  
	  protected void goToPreviewImageView() {
	      if (mPreviewImageView != null) {
	    	  mPreviewImageView.setVisibility(View.VISIBLE);
	          mPreviewImageView.setBackgroundColor(0);
	      }
	  }

	  protected void goToPreviewButton(boolean isPhotoSticker) {
	    if (mShutter != null)
	      mShutter.setVisibility(View.INVISIBLE);
	    
	    if (mAlbumBorderButton != null) {
	      mAlbumBorderButton.setVisibility(View.INVISIBLE);
	    }
	    if (mLeftTopButton != null) {
	      mLeftTopButton.setVisibility(View.VISIBLE);
	    }
	    if (this.mRotatePictureBtn != null) {
	      this.mRotatePictureBtn.setVisibility(View.VISIBLE);
	    }
	    // The rotate label is shown only when there is space above the preview (topSpaceHeight >
	    // 0).
	    if ((this.mRotatePictureLabel != null) && (topSpaceHeight > 0)) {
	      this.mRotatePictureLabel.setVisibility(View.VISIBLE);
	    }
	    setSwitchIcon(mOrientationStatus);
	     
	    if ((this.mTopBar != null) &&(this.mTopBar.getVisibility() != 0))
	        this.mTopBar.setVisibility(View.VISIBLE);

		    // In down-strategy mode the top bar stays visible with camera switch, tips and flash
		    // selector removed; otherwise the top bar is hidden. These fields are used without
		    // null checks in that branch.
		    if (this.mIsDownStrategy)
		    {
		      if (this.mLeftBottomButton != null) {
		        this.mLeftBottomButton.setVisibility(View.VISIBLE);
		      }
		      if (this.mRotatePictureBtn != null) {
		        this.mRotatePictureBtn.setVisibility(View.VISIBLE);
		      }
		      if ((this.mRotatePictureLabel != null) && (topSpaceHeight > 0)) {
		        this.mRotatePictureLabel.setVisibility(View.VISIBLE);
		      }
		      
		      this.mTopBar.setVisibility(View.VISIBLE);
		      this.mTopRightPart.setVisibility(View.VISIBLE);
		      this.mCameraSwitch.setVisibility(View.GONE);
		      this.mTipsView.setVisibility(View.GONE);
		      this.mTipContainer.setVisibility(View.INVISIBLE);
		      this.mCameraFlashModeSelectionView.setVisibility(View.GONE);
		    } 
		    else {
	        
		        hideTopBar();
		    }
	  }
	  
	  
}
