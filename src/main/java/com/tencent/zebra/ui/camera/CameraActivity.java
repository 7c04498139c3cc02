package com.tencent.zebra.ui.camera;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ShutterButton;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.logic.AppConstants;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.decibel.DecibelCollector;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebrasdk.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity implements CameraListener {
	public CameraActivity() {
	}
	private static final int BACK_FROM_SYSTEMCAMERA = 8240;	
	private static final int REQ_CAMERA_TO_HOMETOWN = 8241;
	private static final int REQCODE_TO_QZONEOPENVIPACTIVITY = 8242;
	public static final int CHOOSE_PICTURE = 8243;
	
	public static final int CAMERA_CREATE_PHOTO_FAIL = 8200;
	
	public static final String TAG = CameraActivity.class.getSimpleName();

	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7F;
	public static final String INTENT_EXTRA_PUSH_JMP_WMSHOP = "jmp_wmshop";
	// count number of start up times
	public static String KeyStartUpTimes = new String("StartUpTimes");
	// count number of take photo times in camera view
	public static String KeyTakePhotoTimes = new String("TakePhotoTimes");
	public static boolean CAMERA_START = false;

	public static int topSpaceHeight = 0;
	public static int bottomBarHeight = 0;
	public static String mChosenFilePath = "";
	
	public static final int WATERMARK_AUTO_CANCEL = 8201;						// 水印自动取消

	
	static AtomicBoolean mCanExit = new AtomicBoolean(false);

	public Context mContext;
	
	public boolean mIsDownStrategy;
	boolean mIsActivityInFront;

	private DecibelCollector splEngine;

	private boolean mLoadFromThirdApp;

	long t_initwmdata_start, t_initwmdata_end;

	private boolean firstStart = true;
	
	boolean firstrunin = true;// 判断是否第一次oncreate()执行

	public static boolean mIsTimmerRunning = false;
	public static Vibrator longClickVibrator;
	protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;
	private String marketFrom;
	protected RotateImageView mLocationBtn;
	protected RotateImageView mCameraSwitch;
	protected RotateImageView mSettingBtn;
	protected RotateImageView mAlbumBorderButton;
	protected RotateImageView mRotatePictureBtn;
	protected boolean mInblacklist;
	protected boolean mCameraEnabled = true;
	public int CameraSizeLevel = 0;

	private boolean fromNotificationTag = false;
	private String fromNotificationKeyName = "";
	
	protected View.OnClickListener mOnClickListener = new CameraClickListener(this);
	protected View.OnClickListener mOnSendClickListner = new SendClickListener(this);
	protected View.OnClickListener mOnCancelClickListener = new CancelClickListener(this);
	
	private boolean hasStartDbCollectOnce;
	private boolean newStartUp;
	
	private boolean orientationChanged = false;

	ProgressDialog mProgressDialog;

    public static String mWatermarkDataShowSid = null;
	
	
	protected boolean existOnCancel;
	// backview !
	RotateImageView mBackBtn;
	
	boolean fromFeedAutoLayer;

	public StyleableDialog feedDialog;

	RotateImageView mTipsView;

	Dialog connectionDlg;
	Dialog dialog;
	
	private CameraGestureListener mCameraGestureListener;
	private GestureDetector mCameraGestureDetector;

	ViewGroup mTopRightPart;
	ViewGroup mTopleftPart;
	
	private int notificationRequestCode;
	
	private SimpleDateFormat mDateFormatter;
	
	String tempFileName;

	public int mOrientationStatus = 0;
	public int mShotOrientation = 0; // 拍个时的方向
	public int mBtnRotateOrientation = 0;
	
	boolean mIsFlip = false;
	
	boolean mTapFlag = false;
	 
	private long t_oncreate_start;
	private long t_oncreate_end;
	private long t_onresume_start;
	private long t_onresume_startmodule_start;
	private long t_onresume_startmodule_end;
	private long t_onresume_end;
	private long t_initPhotoModule_start;
	private long t_initPhotoModule_end;
	private long t_downstrategy_start;
	private long t_downstrategy_end;
	private long t_update_startup_params_start;
	private long t_update_startup_params_end;
	private long t_onwindow_start;
	private long t_onwindow_end;
	private long t_datareport_start;
	private long t_datareport_end;


	public static final int CAMERA_ERROR = 8196;
	
	public static final int CAMERA_OK = 8193;

	public static final int CAMERA_DONE = 8263;

	public static final int CAMERA_FROM_PREVIEW_TO_TAKEPHOTO = 8273;

	public static final int CAMERA_FROM_SELECTPHOTO_TO_PREVIEW = 8198;
    
    private int mPhoneHeight = 0;
    
	public static final int EXIT_ZEBRA = 8215;
	
	
	// 当前参数
	public String sid;// 当前选择的钟表索引
	public byte[] a8;
	public byte[] a8time;
	public long uin;
	public byte[] vkey;
	 
	protected ShutterButton mShutter;
	
	protected View mShutterSwitcher;

	protected Button mCancelButton;
	
	private Timer mTimeClockTimer;
	
	protected RotateTextView mSavePhoto;
	
	protected RotateTextView mRotatePictureLabel;

	private String mRefreshedWeatherFailedText;
	String mRefreshedLocFailedText;
	
	private String mRefreshingText;
	private String mRefreshedSucceedText;
	private String mRefreshText;

	private Toast mToast;
	
	public static final int SAVING_TIMEOUT = 8261;	// 保存图片超时
	public static final int SAVING_FAILED = 8262;	// 保存图片失败
	

	boolean firstin = true;

	private QQHeadBroadcastReceiver mHeadBroadcastReceiver = new QQHeadBroadcastReceiver();

	private Handler mCameraHandler = new CameraHandler(this);
	
	public static final int LIGHTCYCLE_MODULE_INDEX = 3;

	private int mCurrentModuleIndex;

	public CameraModule mCurrentModule;


	private int mIsDefaultCamera;
	
	public static boolean isOpeningCamera = false;

	protected boolean isFirstRun;

	protected RelativeLayout mGuideRootView;

	NetStateReceiver netstateReceiver;
	
	private boolean mSupportFrontCamera = true;
	boolean mCanSwitchCamera = true;
	
	String mSrcJpegFilePath = new String("");

	public int currentState = 0;
	ImageView mPreviewImageView = null;
	Bitmap mPhotoImage = null;
	Bitmap mThumbnail = null;

	RelativeLayout mBottomBar = null;
	RelativeLayout mTopBar = null;
	private LinearLayout mTipContainer = null;

	private final int START_UP_DURATION = 200;

	private ValueAnimator mBottomBarAlphaAnimator;
	private ValueAnimator mBottomBarAnimator;
	private AnimatorSet mBottomBarSet;
	private ValueAnimator mTopBarAlphaAnimator;
	private ValueAnimator mTopBarAnimator;
	private AnimatorSet mTopBarSet;
	
	private static final int TEXT_SELECTOR_DEFAULT_LENGTH = 12;

	private int guideComeupIndex = -1;

	private static final int TAKE_PICTURE_CODE_FINISH = 101;

	public static final int CAMERA_FROM_TAKEPHOTO_TO_PREVIEW = 8197;

	public static final int PHOTO_MODULE_INDEX = 0;

	public static final int VIDEO_MODULE_INDEX = 1;

	public static final int PANORAMA_MODULE_INDEX = 2;

	public static final int STATE_CAMERA_VIEW = 0;
	public static final int STATE_PREVIEW = 1;
	public static final int STATE_SELECT_CROP_VIEW = 2;

	public static final int VIP_LEVEL_NONE = 0;
	public static final int VIP_LEVEL_NORMAL = 1;
	public static final int VIP_LEVEL_LUXURY = 2;

	
	// for third app load
	public static final String KEY_LOAD_FROM_THIRD_APP = "load_from_third_app";
	
	public static final int SDCARD_IS_PREPARED = 5;
	public static boolean SHOULD_KILL_PROCESS = false;

	public static final int SPLASH_DISPLAY_LENGHT = 100;
    
    public static final String INPUT_TIDFROMWATERMARKSHOP_PATH = "typeId";// extras:typeId
                                                                          // ->水印商城TypeId_String
    public static final String INPUT_SIDFROMWATERMARKSHOP_PATH = "itemId";// extras:itemId
                                                                          // -> 水印商城Sid_int

    public static final String WATER_MARK_SHOP_HAS_DOWNLOAD_ZIP = "HAS_DOWNLOAD_ZIP";
    
    public static final String INTENT_EXTRA_PUSH_SID = "pushsid";

    public static final String OUTPUT_CROPPHOTO_PATH = "OutPutCropPhotoPath";
    public static final String OUTPUT_WEATHERMARK_TEMPLATE_ID = "OutPutCurrentIndex";

	
	public static final int RECEIVE_WATERMARK_DATA = 103;	// 收到水印数据
	
	public static final int INIT_WATERMARK_FROM_SELECT = 8248;	// 从相册选择进入拍照后初始化界面水印
	public static final String INTENT_EXTRA_PUSH_SCENE_ID = "sceneid";
	public static final String APP_SOURCE_ID = "app_source_id";	// 第三方渠道号
	
	public static boolean IS_EXIF_DISABLE = false;	// 用于别的机型照片翻转问题记录
	public final static String FROM_NOTIFICATION_TAG = "fromNotificationTag";
	public final static String FROM_NOTIFICATION_KEYNAME = "fromNotificationKeyName";

	private boolean mFirstStart;

	int mOrientation = -1;

	int mOrientationCompensation = 0;

	private CameraOrientationListener mOrientationListener;
	
	boolean firstinwindows = true;

	boolean jumping = false;
	boolean saving = false;
	Thread mSaveThread = null;


	int ringmode = -1;
	public static final int MSG_ONCLICK_RECOMMEND_LINK = 8281;
	public final static int KILLED_BY_SYSTEM_AND_RELOAD = 8216;
	
	public final static int ANNIVERSARY_EDIT_REQUEST_CODE = 8276;
	public final static int REDRAW_WATERMARK_FOCUS = 8277;
	public final static int TAKE_PHOTO_AND_CONS_PHOTOBITMAP = 8278;
	public final static int MSG_STOP_ANIMATION_GUIDE= 8279;

	public static final int POI_LIST_REQUEST_CODE = 8274;
	public static final int PREVIEW_CAMERA_EDIT_TEXT_REQUEST_CODE = 8275;
	
	private static final int REQUEST_PREVIEW_TO_SHARE = 8233;

	private static final int RQUEST_GET_LOCATION_FOR_POI = 8265;

	private final static int MSG_INIT_CURRENT_SID = 8272;	// 初始化当前sid
	
	public final static int MSG_PREPAREWATERMARK_DONE= 8289;
	public static final int MSG_AUTO_SHOW_FLOAT_LAYER = 8288;
	

	public static final int MSG_COLLECT_DECIBEL = 8260;
	
	public final static int PREVIEWPHOTO_TO_WATERMARKSHOP = 8214;
	public final static int CAMERA_TO_WATERMARKSHOP = 8208;
	

	public static final int TAKE_PHOTO_AND_STOP_TIME_CLOCK = 8249;	// 拍照并停止计时
	public final static int CROP_PICTURE = 8228;

	public final static int FINISHCROP_FROM_CROP_TO_PREVIEWPHOTO = 8211;
	public final static int REFRESH_AFTER_BOOT_WATERMARK = 8230;
	public final static int CAMERA_FROM_SELECTPHOTO_TO_CROP = 8212;
	public final static int JUMP_TO_LOCATION = 8213;
	
	public final static int BACK_FROM_CROP_TO_TAKEPHOTO = 8210;

	public final static int WATERMARK_REQUEST_CHANGELOCATION = 8194;

	public static final int RESULTCODE_CAMERA_FROM_CROP_TO_PREVIEW = 8224;
	public static final int RESULTCODE_BACK_TO_THIRD_APP = 8225;
	public static final int RESULTCODE_MUST_EXIT = 8226;
	public static final int RESULTCODE_BACK_TO_MOBILE_QQ = 8227;
	
	public final static String XMLTag_SID_KEY = "timeClock";
	
	public static final int SHOW_GUIDE_ANIMATION = 8232;
	public static final int REFRESH_LOC_WEATHER_FROM_QZONE = 8229;
	public static final int REFRESH_WM_DATA = 8231;
	public static final int REFRESH_SINGLE_WATERMARK_DATA = 8264;

	public static final int MOVEWATERMARKVIEW = 8244;
	public static final int SDCARDNOTEXIST = 8245;
	public static final int SDCARDSPACENOTENOUGH = 8246;
	public static final int FINISHFRESH_TIPS_VIEW = 8247;

	public RotateImageView mLeftTopButton;
	public RotateImageView mLeftBottomButton;
	
	public final static int CAMERA_TO_SELECT_LOCAL_PHOTO = 8209;

	public final static int MSG_ROTATE = 8259;
	
	public final static int TAKE_PHOTO_AND_SHOW_PREVIEW = 8258;

	public static final int DISMISS_TOP_BAR = 8256;
	public static final int SHOW_TOP_BAR = 8257;
	

	public Handler mHandler = new UiHandler(this);
	private MotionEvent mDown;
	private Drawable[] mDrawables;
	protected FrameLayout mFrame;

	public final static int CAMERA_ERROR_DOUBLE_OPEN = 8217;
	public final static int CAMERA_RUN_ERROR = 1016;
	
	public static final int SUPPORT_CAMERA_SDK = 0;
	public static final int NOT_SUPPORT_SDK_VERSION = 1;
	public static final int NOT_SUPPORT_DEVICE = 2;
	public static final int NOT_SUPPORT_SDCARD_NOT_FOUND = 3;
	public static final int NOT_SUPPORT_SDCARD_TOO_SMALL = 4;
	
	ConditionVariable cameraParamBlocker = new ConditionVariable();

	ConditionVariable saveSrcPhotoBlocker = new ConditionVariable();

	ConditionVariable saveDecodePhotoBlocker = new ConditionVariable();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        Logger.e("TIMELOG", "TIMELOG CameraActivity onCreate start time = " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null); 

        ZebraToast.initLayoutInflater(getThisActivity());
        
        t_oncreate_start = System.currentTimeMillis();
        Logger.i(TAG, "oncreate start t = " + t_oncreate_start + " ; Thread name : " + Thread.currentThread().getName());

        Logger.i(TAG, "CameraActivity [onCreate].");
        if (Util.fixKilledBySystem(savedInstanceState, getThisActivity())) {
            return;
        }
 
        int isDeviceSupport = isDeviceSupportWithoutCtx();
        if (isDeviceSupport != SDCARD_IS_PREPARED) {
            ZebraToast.makeText(getThisActivity(), "SD卡未连接或空间不足", Toast.LENGTH_SHORT).show();
            Logger.i(TAG, "CameraActivity [onCreate] sdcard is not well prepared, about to finish.");
            finish();
            return;
        }

        newStartUp = true;
        CameraActivity.mCanExit.set(false);
        mSrcJpegFilePath = new String("");
        regQQHeadReceiver();
        initWithInputParam();
        mContext = getThisActivity();
        DataManager.getInstance().setContext(mContext);
        GlobalConfig.setContext(mContext);
        
        new DataReportThread(this).start();
        
        t_datareport_start = System.currentTimeMillis();
        Logger.i(TAG, "data report start t = " + t_datareport_start + " ; Thread name : " + Thread.currentThread().getName());

        
        t_datareport_end = System.currentTimeMillis();
        Logger.i(TAG, "data report end t = " + t_datareport_end + "; consume time = " + (t_datareport_end - t_datareport_start) + " ; Thread name : " + Thread.currentThread().getName());
  
        firstrunin = true;
        
        Logger.i("BENCHMARK", "[BENCHMARK] CameraActivity onCreate, time=" + System.currentTimeMillis());            
    	
        mInblacklist = false;

    	if (!mIsDownStrategy) {
            t_downstrategy_start = System.currentTimeMillis();
            Logger.i(TAG, "isDownStrategy start t = " + t_downstrategy_start + " ; Thread name : " + Thread.currentThread().getName());
            mIsDownStrategy = isDownStrategy();

            t_downstrategy_end = System.currentTimeMillis();
            Logger.i(TAG, "isDownStrategy end t = " + t_downstrategy_end + "; consume time = " + (t_downstrategy_end - t_downstrategy_start) + " ; Thread name : " + Thread.currentThread().getName());
        }
 
        if (!mIsDownStrategy) {
        	isOpeningCamera = true;
        }
        
         
        mBtnRotateOrientation = 0;
        tempFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test1.jpg";
        
        Watermark.getInstance().init(getThisActivity());
        
        mFirstStart = false;

        try {
            setContentView(R.layout.qcamer_zebra_camera_main_2_3);
            mFrame = (FrameLayout) findViewById(R.id.main_content);
            mGuideRootView = (RelativeLayout) findViewById(R.id.guide_content);

            initString();
			
            cameraParamBlocker.block();

            initUI();
            specialInit();
            
            Logger.i(TAG, "CameraActivity [oncreate] mHandler = " + mHandler);
            DataManager.getInstance().setHandler(mHandler);
            
            
            t_initPhotoModule_start = System.currentTimeMillis();
            Logger.i(TAG, "initPhotoModule start t = " + t_initPhotoModule_start + " ; Thread name : " + Thread.currentThread().getName());

            if (!mIsDownStrategy) {
            	mCurrentModule =  new CameraModule(mCameraHandler);

                mCurrentModule.setFlipped(false);
                mCurrentModule.setPreviewScale(0.75f);
                
                mCurrentModule.setPreviewRect(0, topSpaceHeight, Watermark.getInstance().previewWidth, Watermark.getInstance().previewHeight);
                mCurrentModule.init(this, mFrame);
            }
            
            t_initPhotoModule_end = System.currentTimeMillis();
            Logger.i(TAG, "initPhotoModule end t = " + t_initPhotoModule_end + "; consume time = " + (t_initPhotoModule_end-t_initPhotoModule_start) + " ; Thread name : " + Thread.currentThread().getName());

            mOrientationListener = new CameraOrientationListener(this, getThisActivity(), 2);

            
            t_initPhotoModule_start = System.currentTimeMillis();
            Logger.i(TAG, "mOrientationListener init end t = " + t_initPhotoModule_start + "; consume time = " + (t_initPhotoModule_start-t_initPhotoModule_end) + " ; Thread name : " + Thread.currentThread().getName());
       } catch (Exception e) {
        	Logger.e(TAG, "CameraActivity onCreate e=", e);
        }
        
        DisplayMetrics metrics;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mPhoneHeight = metrics.heightPixels;
        
        new Thread(new CameraInitRunnable(this)).start();
        
        String sCurrentSid = DataManager.getInstance().getCurrentSid();
        if (mIsDownStrategy && (sCurrentSid == null || TextUtils.isEmpty(sCurrentSid))) {
        	loadSystemCamera();
        }

        mCameraGestureListener = new CameraGestureListener(this);
        mCameraGestureDetector = new GestureDetector(mContext, mCameraGestureListener);

        Logger.i(TAG, "CameraActivity onCreate end");
        Logger.i("BENCHMARK", "[BENCHMARK] CameraActivity [onCreate] end, time=" + System.currentTimeMillis());

        /*
         * 从通知栏进入
         */
        dealWithNotificationScene(getIntent());

        longClickVibrator = (Vibrator) getOutActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Logger.d("BENCHMARK", "[BENCHMARK] CameraActivity onCreate end, time=" + System.currentTimeMillis());
        t_oncreate_end = System.currentTimeMillis();
        Logger.i(TAG, "oncreate end t = " + t_oncreate_end + "; consume time = " + (t_oncreate_end-t_oncreate_start) + " ; Thread name : " + Thread.currentThread().getName());
        
        getFromMarketSegment(getIntent());
        //获取手Q版本号号
		String qqVersionName = QPUtil.getAppVersionName(getOutActivity().getApplicationContext());
        if(qqVersionName != null) {
        	AppConstants.DEFAULT_VERSION = qqVersionName;
        }
        Logger.i(TAG, "[wyc] get qq version name = " + AppConstants.DEFAULT_VERSION);
		Logger.e("TIMELOG", "TIMELOG CameraActivity onCreate end time = " + System.currentTimeMillis());
    }

}
