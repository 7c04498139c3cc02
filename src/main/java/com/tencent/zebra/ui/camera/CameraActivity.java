/*
 * Runs the watermark camera screen. onCreate checks storage, copies launch extras into DataManager
 * and DataReport, waits on cameraParamBlocker for a parameter thread, builds the views and, unless
 * the down strategy hands capture to the system camera app, creates a CameraModule. Watermark data
 * is loaded through DataManager and WatermarkDataManager, filled with a JSON snapshot of date,
 * weather and place, and redrawn through mHandler messages such as REFRESH_WM_DATA. A shot goes
 * through jumpToPreviewPhotoActivity, which moves currentState from 0 (camera) to 1 (preview) and
 * saves on worker threads. pressSaveButton stores the picture and finishWithFlag returns it, while
 * onActivityResult routes other screens' results by request code.
 */
package com.tencent.zebra.ui.camera;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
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
import com.tencent.zebra.camera.android.CameraModule;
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
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebrasdk.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.CalendarManager;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.json.JSONException;
import com.tencent.zebra.util.json.JsonData;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.BitmapUtils;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import com.tencent.zebra.camera.BottomBarWrap;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import java.util.Iterator;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import com.tencent.zebra.ui.ZebraEmbeddedWebActivity;
import com.tencent.zebra.util.BlackList;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.ZebraCustomDialog;
import com.tencent.zebra.util.ZebraUtils;
import com.tencent.zebra.util.data.database.OpDataItem;
import com.tencent.zebra.util.data.template.LocalTemplateManager;
import android.view.KeyEvent;
import android.view.animation.DecelerateInterpolator;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import cooperation.zebra.ZebraPluginProxy;
import java.util.Date;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Looper;
import com.tencent.zebra.camera.android.ImageStorage;
import com.tencent.zebra.util.audio.DecibelCollector;
import com.tencent.zebra.util.ZebraProgressDialog;
import com.tencent.zebra.watermark.model.WatermarkItem;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.zebra.util.data.database.ValueHolder;
import java.io.IOException;
import java.io.InputStream;
import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 相机Action的活动,继承镜头数据交割接口
 */
@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity implements CameraListener {
	public CameraActivity() {
	}
	/**
	 * Request codes for screens this activity starts. onActivityResult switches on them, so each
	 * value must differ from every other request code in that switch, or a returning result runs
	 * the wrong case.
	 */
	private static final int BACK_FROM_SYSTEMCAMERA = 8240;	
	private static final int REQ_CAMERA_TO_HOMETOWN = 8241;
	private static final int REQCODE_TO_QZONEOPENVIPACTIVITY = 8242;
	/**
	 * Public, so code outside this class can start the picker with it. The CHOOSE_PICTURE case in
	 * onActivityResult then sends a picked image on to the crop screen under
	 * CAMERA_FROM_SELECTPHOTO_TO_CROP.
	 */
	public static final int CHOOSE_PICTURE = 8243;
	
	/**
	 * Result code seen inside the TAKE_PICTURE_CODE_FINISH branch of onActivityResult. There it
	 * sends a report and finishes the activity without showing a toast, unlike CAMERA_ERROR.
	 */
	public static final int CAMERA_CREATE_PHOTO_FAIL = 8200;
	
	public static final String TAG = CameraActivity.class.getSimpleName();

	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7F;
	/**
	 * Names the same extra that initWithInputParam reads with the literal "jmp_wmshop". Changing
	 * this constant alone does not change that read, so the two must be edited together.
	 */
	public static final String INTENT_EXTRA_PUSH_JMP_WMSHOP = "jmp_wmshop";
	// count number of start up times
	public static String KeyStartUpTimes = new String("StartUpTimes");
	// count number of take photo times in camera view
	public static String KeyTakePhotoTimes = new String("TakePhotoTimes");
	/**
	 * Static, so every instance shares it. onResume sets it and onPause clears it, both only
	 * outside the first-start branch.
	 */
	public static boolean CAMERA_START = false;

	/**
	 * Static pixel gap between the top of the screen and the preview. Zero means no gap: the
	 * bottom bar wrap turns black, tips get a background and freshTopBar runs on rotation. A
	 * positive value pushes the preview image, frame and module preview rect down and sets the top
	 * bar to exactly that height. Nothing in this class assigns it, so the value it holds when
	 * initUI runs is the one the layout uses.
	 */
	public static int topSpaceHeight = 0;
	/**
	 * Static height applied to the bottom bar by initUI. Whatever value it holds at that moment is
	 * used as is, 0 included.
	 */
	public static int bottomBarHeight = 0;
	public static String mChosenFilePath = "";
	
	/**
	 * Result code that only finishes the activity when it comes back for the
	 * TAKE_PICTURE_CODE_FINISH request.
	 */
	public static final int WATERMARK_AUTO_CANCEL = 8201;						// 水印自动取消

	
	/**
	 * Static and atomic, so a write from one thread is seen by others without extra locking.
	 * onCreate resets it to false and onDestroy sets it to true before posting its final task.
	 */
	static AtomicBoolean mCanExit = new AtomicBoolean(false);

	/**
	 * Set to this activity in onCreate. initString, DataManager setup, the dialogs and the network
	 * checks all read it, so it must be assigned before initString runs.
	 */
	public Context mContext;
	
		/**
	 * 程序是否降级启动原生相机
	 */
	public boolean mIsDownStrategy;
		// 0: CAMERA MODE, 1: PREVIEW MODE
	/**
	 * Activity是否在前台
	 */
	boolean mIsActivityInFront;

	/**
	 * The sound-level collector. startDecibelCollect replaces it only when it is absent or no
	 * longer collecting, and stopCollectingDecibel stops it without dropping the reference.
	 */
	private DecibelCollector splEngine;

	/**
	 * Written under the key load_from_third_app into every result sent by finishWithFlag, into the
	 * crop intent for CROP_PICTURE and back into the launch intent in onDestroy.
	 */
	private boolean mLoadFromThirdApp;

	long t_initwmdata_start, t_initwmdata_end;

	/**
	 * Lets the first resume with extras build the no-network dialog at most once per instance. It
	 * is cleared before the network check, so an exception in that check does not bring it back.
	 */
	private boolean firstStart = true;
	
	boolean firstrunin = true;// 判断是否第一次oncreate()执行

	/**
	 * Static and shared by every instance. startTimer sets it and stopTimer clears it, and
	 * checkTimer reads it so a second timer is never started on top of the first.
	 */
	public static boolean mIsTimmerRunning = false;
	/**
	 * Static. onCreate assigns it from the application's vibrator service, and longClickVibrate
	 * uses it with no null check.
	 */
	public static Vibrator longClickVibrator;
		/** 闪光灯按钮位置打开Flash的view  */
	protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;
	/**
	 * Read from the marketFrom extra by getFromMarketSegment. startDataReport then reports it in
	 * place of the market extra, and prepareWaterMarkData passes it to shouldAutoInvokeFloatLayer.
	 */
	private String marketFrom;
	protected RotateImageView mLocationBtn;
		/** 切换摄像头的按钮  */
	protected RotateImageView mCameraSwitch;
	protected RotateImageView mSettingBtn;
	protected RotateImageView mAlbumBorderButton;
		/**  左上角的topbar点击的切换图片按钮 */
	protected RotateImageView mRotatePictureBtn;
	/**
	 * Set by isDownStrategy from the blacklist; a true value also forces the down strategy.
	 * startDataReport sends one extra report when it is set.
	 */
	protected boolean mInblacklist;// 用户是否在黑名单中
	/**
	 * When false, dispatchTouchEvent skips the module and sends events straight to the base
	 * activity.
	 */
	protected boolean mCameraEnabled = true;
	/**
	 * Memory-based level chosen by initBaseData, 0 or 2, and handed to
	 * Watermark.initCameraControl.
	 */
	public int CameraSizeLevel = 0;

	/**
	 * Set by dealWithPushRequest when a push names a key, together with that key name in
	 * fromNotificationKeyName.
	 */
	private boolean fromNotificationTag = false;
	private String fromNotificationKeyName = "";
	
	/**
	 * These listeners are built during field initialisation, before onCreate runs, so they receive
	 * this activity while none of its views exist yet.
	 */
	protected View.OnClickListener mOnClickListener = new CameraClickListener(this);
	protected View.OnClickListener mOnSendClickListner = new SendClickListener(this);
	protected View.OnClickListener mOnCancelClickListener = new CancelClickListener(this);
	public View.OnClickListener mLibraryClickListener = new LocalPhotoClickListener(this);
	
	/**
	 * Becomes true once startDecibelCollect starts any collector; nothing here clears it.
	 */
	private boolean hasStartDbCollectOnce;
	/**
	 * True from onCreate until the first onResume that sees launch extras. That resume runs the
	 * one-time network check and clears it.
	 */
	private boolean newStartUp;
	
	/**
	 * Set by CameraActivityViewRotate when the status changes and cleared at the end of the same
	 * call. showGuideLogic runs in between, while it is still true, so it takes its rotation
	 * branch.
	 */
	private boolean orientationChanged = false;

	/**
	 * The saving dialog from pressSaveButton. It stays null when showing failed, and onDestroy
	 * dismisses it when set.
	 */
	ProgressDialog mProgressDialog;

        /**
     * 当前选择 的是哪个水印
     */
    public static String mWatermarkDataShowSid = null;
	
	
	/**
	 * When true, back in preview, a cancelled crop and a photo-plus share hand control back to the
	 * caller instead of returning to the camera state.
	 */
	protected boolean existOnCancel;
	// backview !
	RotateImageView mBackBtn;
	
	boolean fromFeedAutoLayer;

	public StyleableDialog feedDialog;

		/** 显示提示信息的view  */
	RotateImageView mTipsView;

	/**
	 * The no-network dialog, built by initConnectionDialog when the first resume with extras finds
	 * no network. onResume shows it and registers a connectivity receiver when it already exists.
	 */
	Dialog connectionDlg;
	Dialog dialog;
	
	/**
	 * Every touch passes through this detector in dispatchTouchEvent first. A recognised gesture
	 * sets the flip status before the event is routed anywhere else.
	 */
	private CameraGestureListener mCameraGestureListener;
	private GestureDetector mCameraGestureDetector;

		/** 预览界面右上角的两个按钮（闪光灯、摄像头切换）区域布局  */
	ViewGroup mTopRightPart;
		/** 预览界面左上角区域布局  */
	ViewGroup mTopleftPart;
	
	/**
	 * Value of the notification_request extra, 0 for a non-int value. When the key is present, the
	 * launch mode reported is also set to "2".
	 */
	private int notificationRequestCode;
	
	/**
	 * Created by initString with the pattern yyyy-MM-dd HH:mm:ss. showRefreshSucceedTips formats
	 * the current time with it, so initString must have run before any success tip.
	 */
	private SimpleDateFormat mDateFormatter;
	
	/**
	 * Path of test1.jpg in the root of external storage, set in onCreate. The
	 * BACK_FROM_SYSTEMCAMERA result reads the whole file from this path.
	 */
	String tempFileName;

	/**
	 * Coarse UI orientation kept by CameraActivityViewRotate. Only 0 and 90 are ever stored there,
	 * although freshTopBar also has cases for 180 and 270.
	 */
	public int mOrientationStatus = 0;
	public int mShotOrientation = 0; // 拍个时的方向
	public int mBtnRotateOrientation = 0;
	
	/**
	 * Last value passed to setGesturesFlipStatus.
	 */
	boolean mIsFlip = false;
	
	/**
	 * Cleared at the start of every dispatchTouchEvent and set again through setTapFlag during
	 * that dispatch.
	 */
	boolean mTapFlag = false;
	 
	/**
	 * Start and end times for onCreate, onResume and its module start, used only in log lines with
	 * their differences. t_initPhotoModule_start is reused as scratch for the orientation listener
	 * log.
	 */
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


	/**
	 * Result code inside the TAKE_PICTURE_CODE_FINISH branch, where it sends a report, shows a
	 * toast and finishes.
	 */
	public static final int CAMERA_ERROR = 8196;
	
	public static final int CAMERA_OK = 8193;

	public static final int CAMERA_DONE = 8263;

	/**
	 * The value 8273 is also passed as a literal result code in returnToQzone, so the two must
	 * stay equal.
	 */
	public static final int CAMERA_FROM_PREVIEW_TO_TAKEPHOTO = 8273;

	public static final int CAMERA_FROM_SELECTPHOTO_TO_PREVIEW = 8198;
    
    /**
     * Screen height in pixels, taken from the default display in onCreate. freshTopBar subtracts
     * the bottom bar height from it for the landscape strip.
     */
    private int mPhoneHeight = 0;
    
	/**
	 * Result code that onKeyDown passes to finishWithFlag when back leaves the camera state. It is
	 * also one of the codes that finishes the activity inside the TAKE_PICTURE_CODE_FINISH branch.
	 */
	public static final int EXIT_ZEBRA = 8215;
	
	
	// 当前参数
	public String sid;// 当前选择的钟表索引
	/**
	 * Credentials copied from the launch intent by startFromQzoneReport when uin is positive. The
	 * request posted 5 seconds later is built with this instance, so these must not change before
	 * it runs.
	 */
	public byte[] a8;
	public byte[] a8time;
	public long uin;
	public byte[] vkey;
	 
		/** Camera主界面底部最大的圆形按钮  */
	protected ShutterButton mShutter;
	
	/**
	 * When visible, this view gets each touch before the module does in dispatchTouchEvent.
	 */
	protected View mShutterSwitcher;

	protected Button mCancelButton;
	
	/**
	 * Per-second timer for the timeClock watermark. It is non-null from startTimer until stopTimer
	 * cancels it.
	 */
	private Timer mTimeClockTimer;
	
		/** 拍照以后的保存按钮  */
	protected RotateTextView mSavePhoto;
	
		/** 左上角的topbar点击的切换图片按钮右边的文本  */
	protected RotateTextView mRotatePictureLabel;

	/**
	 * Failure texts loaded by initString. Callers pass one of them to showFailedTips.
	 */
	private String mRefreshedWeatherFailedText;
	String mRefreshedLocFailedText;
	
	/**
	 * Refresh tip texts loaded by initString and drawn into bitmaps by setTipsView.
	 */
	private String mRefreshingText;
	private String mRefreshedSucceedText;
	private String mRefreshText;

	private Toast mToast;
	
	public static final int SAVING_TIMEOUT = 8261;	// 保存图片超时
	public static final int SAVING_FAILED = 8262;	// 保存图片失败
	

	boolean firstin = true;

		/**
	 * 头像获取
	 */
	private QQHeadBroadcastReceiver mHeadBroadcastReceiver = new QQHeadBroadcastReceiver();

	/**
	 * Handler given to the CameraModule. loadSystemCamera also sends it message 5006 when no other
	 * camera app can be launched.
	 */
	private Handler mCameraHandler = new CameraMessageHandler(this);
	
	public static final int LIGHTCYCLE_MODULE_INDEX = 3;

	private int mCurrentModuleIndex;

		/*switch camera & module*/
	public CameraModule mCurrentModule;


		/** market为photocamera时为1，否则为0  */
	private int mIsDefaultCamera;
	
	/**
	 * Static flag raised in onCreate and onPause outside the down strategy, and cleared in
	 * jumpToPreviewPhotoActivity when a shot moves to preview.
	 */
	public static boolean isOpeningCamera = false;

	protected boolean isFirstRun;

		/** 引导界面的根布局  */
	protected RelativeLayout mGuideRootView;

	/**
	 * Registered by onResume while the no-network dialog is up and unregistered in onDestroy,
	 * where unregister errors are caught and logged.
	 */
	ConnectionCheckReceiver netstateReceiver;
	
		/** 你的手机是否支持前置摄像头  */
	private boolean mSupportFrontCamera = true;
	/**
	 * Set back to true on every resume.
	 */
	boolean mCanSwitchCamera = true;
	
	/**
	 * Reset to an empty string in onCreate before any shot.
	 */
	String mSrcJpegFilePath = new String("");

		// 状态位定义
	public int currentState = 0;
		/** 展示图片的view  */
	ImageView mPreviewImageView = null;
	/**
	 * Bitmap shown in preview. rotatePhotoImage replaces it with a rotated copy and recycles the
	 * old one.
	 */
	Bitmap mPhotoImage = null;
	/**
	 * Album thumbnail decoded by loadAlbumThumb. onDestroy clears the album button's image and
	 * only then recycles this bitmap.
	 */
	Bitmap mThumbnail = null;

		// UI上非相机 非 fragment的view，由activity处理的
	/** 底部条布局  */
	RelativeLayout mBottomBar = null;
		/** 顶部条布局  */
	RelativeLayout mTopBar = null;
		/** 显示引导提示的view  */
	private LinearLayout mTipContainer = null;

	private final int START_UP_DURATION = 200;

	/**
	 * Animators that doAnimation rebuilds on every call after cancelling the old ones.
	 */
	private ValueAnimator mBottomBarAlphaAnimator;
	private ValueAnimator mBottomBarAnimator;
	private AnimatorSet mBottomBarSet;
	private ValueAnimator mTopBarAlphaAnimator;
	private ValueAnimator mTopBarAnimator;
	private AnimatorSet mTopBarSet;
	
	private static final int TEXT_SELECTOR_DEFAULT_LENGTH = 12;

	private int guideComeupIndex = -1;

	/**
	 * The only request code whose result code is switched on a second time, in a nested switch in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE_CODE_FINISH = 101;

	public static final int CAMERA_FROM_TAKEPHOTO_TO_PREVIEW = 8197;

	public static final int PHOTO_MODULE_INDEX = 0;

	public static final int VIDEO_MODULE_INDEX = 1;

	public static final int PANORAMA_MODULE_INDEX = 2;

	/**
	 * View states stored in currentState. Several places compare currentState with the literals 0
	 * and 1 instead of these names, so the values must not change.
	 */
	public static final int STATE_CAMERA_VIEW = 0;
	public static final int STATE_PREVIEW = 1;
	public static final int STATE_SELECT_CROP_VIEW = 2;

	public static final int VIP_LEVEL_NONE = 0;
	public static final int VIP_LEVEL_NORMAL = 1;
	public static final int VIP_LEVEL_LUXURY = 2;

	
	// for third app load
	public static final String KEY_LOAD_FROM_THIRD_APP = "load_from_third_app";
	
	/**
	 * The only result of isDeviceSupportWithoutCtx that lets onCreate continue; 3 and 4 make it
	 * finish.
	 */
	public static final int SDCARD_IS_PREPARED = 5;
	/**
	 * Static. It is set by the CAMERA_ERROR_DOUBLE_OPEN result and never cleared here, so every
	 * later onDestroy in the same process posts ProcessExitTask.
	 */
	public static boolean SHOULD_KILL_PROCESS = false;

	public static final int SPLASH_DISPLAY_LENGHT = 100;
    
    public static final String INPUT_TIDFROMWATERMARKSHOP_PATH = "typeId";// extras:typeId
                                                                          // ->水印商城TypeId_String
    public static final String INPUT_SIDFROMWATERMARKSHOP_PATH = "itemId";// extras:itemId
                                                                          // -> 水印商城Sid_int

    public static final String WATER_MARK_SHOP_HAS_DOWNLOAD_ZIP = "HAS_DOWNLOAD_ZIP";
    
    /**
     * Names the pushsid extra, which initWithInputParam reads with the same string as a literal.
     * Both must change together.
     */
    public static final String INTENT_EXTRA_PUSH_SID = "pushsid";

    /**
     * Keys of the crop-path and current-index extras. onActivityResult and onKeyDown use the same
     * strings as literals.
     */
    public static final String OUTPUT_CROPPHOTO_PATH = "OutPutCropPhotoPath";
    public static final String OUTPUT_WEATHERMARK_TEMPLATE_ID = "OutPutCurrentIndex";

	
	public static final int RECEIVE_WATERMARK_DATA = 103;	// 收到水印数据
	
	public static final int INIT_WATERMARK_FROM_SELECT = 8248;	// 从相册选择进入拍照后初始化界面水印
	/**
	 * Names the sceneid extra, which initWithInputParam also reads as a literal.
	 */
	public static final String INTENT_EXTRA_PUSH_SCENE_ID = "sceneid";
	public static final String APP_SOURCE_ID = "app_source_id";	// 第三方渠道号
	
	/**
	 * Static. isDownStrategy sets it from the EXIF blacklist, but only when no earlier check has
	 * already chosen the down strategy.
	 */
	public static boolean IS_EXIF_DISABLE = false;	// 用于别的机型照片翻转问题记录
	/**
	 * The same strings are read as literals in dealWithNotificationScene, so those reads do not
	 * follow a change here.
	 */
	public final static String FROM_NOTIFICATION_TAG = "fromNotificationTag";
	public final static String FROM_NOTIFICATION_KEYNAME = "fromNotificationKeyName";

	/**
	 * onCreate sets it to false before any lifecycle callback, so the !mFirstStart branches in
	 * onPause, onResume and onStop run from the first call on.
	 */
	private boolean mFirstStart;

	int mOrientation = -1;

	int mOrientationCompensation = 0;

	/**
	 * Built in onCreate with argument 2. It is enabled in onResume and disabled in onPause, both
	 * only outside the first-start branch.
	 */
	private CameraOrientationListener mOrientationListener;
	
	/**
	 * Makes onWindowFocusChanged post the first-start runnables once. Later focus gains take the
	 * other branch.
	 */
	boolean firstinwindows = true;

	/**
	 * jumping blocks a second switch to preview until changeToCameraState resets it. saving blocks
	 * rotation updates and a second save.
	 */
	boolean jumping = false;
	boolean saving = false;
	/**
	 * Thread started by savePhoto. Only its reference is kept here, and nothing here joins it.
	 */
	Thread mSaveThread = null;


	/**
	 * -1 means no ringer mode is saved. silent stores the user's mode here, and ring restores it
	 * only when one was saved.
	 */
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

	/**
	 * Sent by connectAnd2Camera once the current sid is chosen.
	 */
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
	
	/**
	 * checkTimer compares the current sid with the literal "timeClock", the same text as this
	 * constant.
	 */
	public final static String XMLTag_SID_KEY = "timeClock";
	
	public static final int SHOW_GUIDE_ANIMATION = 8232;
	public static final int REFRESH_LOC_WEATHER_FROM_QZONE = 8229;
	public static final int REFRESH_WM_DATA = 8231;
	public static final int REFRESH_SINGLE_WATERMARK_DATA = 8264;

	public static final int MOVEWATERMARKVIEW = 8244;
	public static final int SDCARDNOTEXIST = 8245;
	public static final int SDCARDSPACENOTENOUGH = 8246;
	public static final int FINISHFRESH_TIPS_VIEW = 8247;

		/** 左上角的按钮  */
	public RotateImageView mLeftTopButton;
		/** 左下角的相册按钮  */
	public RotateImageView mLeftBottomButton;
	
	public final static int CAMERA_TO_SELECT_LOCAL_PHOTO = 8209;

	public final static int MSG_ROTATE = 8259;
	
	public final static int TAKE_PHOTO_AND_SHOW_PREVIEW = 8258;

	public static final int DISMISS_TOP_BAR = 8256;
	public static final int SHOW_TOP_BAR = 8257;
	

	/**
	 * Built at field initialisation, so it exists before onCreate. onCreate hands it to
	 * DataManager and prepareWaterMarkData hands it to Watermark, and most delayed work here is
	 * posted to it.
	 */
	public Handler mHandler = new MainMessageHandler(this);
	private MotionEvent mDown;
	private Drawable[] mDrawables;
		// 存放view的结构
	/** 预览区域布局 */
	protected FrameLayout mFrame;

	/**
	 * Result code that sets SHOULD_KILL_PROCESS and schedules RestartCameraTask one second later.
	 */
	public final static int CAMERA_ERROR_DOUBLE_OPEN = 8217;
	public final static int CAMERA_RUN_ERROR = 1016;
	
	/**
	 * Codes from isDeviceSupport (0 and 1) and isDeviceSupportWithoutCtx (3 and 4). isDownStrategy
	 * turns each of 1 to 4 into the down strategy and 0 into normal mode.
	 */
	public static final int SUPPORT_CAMERA_SDK = 0;
	public static final int NOT_SUPPORT_SDK_VERSION = 1;
	public static final int NOT_SUPPORT_DEVICE = 2;
	public static final int NOT_SUPPORT_SDCARD_NOT_FOUND = 3;
	public static final int NOT_SUPPORT_SDCARD_TOO_SMALL = 4;
	
	/**
	 * onCreate blocks the main thread on it just before initUI, after starting
	 * CameraParamsInitThread. Until it is opened, onCreate cannot return.
	 */
	ConditionVariable cameraParamBlocker = new ConditionVariable();

	/**
	 * waitSaveSrcPhotoToSDCard waits on it, so it must be opened once the source photo has been
	 * written.
	 */
	ConditionVariable saveSrcPhotoBlocker = new ConditionVariable();

	ConditionVariable saveDecodePhotoBlocker = new ConditionVariable();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        Logger.e("TIMELOG", "TIMELOG CameraActivity onCreate start time = " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Full screen is requested before any content is set. requestWindowFeature on the next
        // line must also come before setContentView, or the framework throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null window background means nothing is painted behind the full-screen layout.
        getWindow().setBackgroundDrawable(null); 

        // The toast helper gets its inflater here, before any ZebraToast call in the checks below.
        ZebraToast.initLayoutInflater(getThisActivity());
        
        t_oncreate_start = System.currentTimeMillis();
        Logger.i(TAG, "oncreate start t = " + t_oncreate_start + " ; Thread name : " + Thread.currentThread().getName());

        Logger.i(TAG, "CameraActivity [onCreate].");
        // When this returns true, onCreate returns at once, with no views, module or receivers set
        // up.
        if (Util.fixKilledBySystem(savedInstanceState, getThisActivity())) {
            return;
        }
 
        // Any result other than 5 finishes the activity. The check itself has already shown its
        // own toast, so a storage failure shows two.
        int isDeviceSupport = isDeviceSupportWithoutCtx();
        if (isDeviceSupport != SDCARD_IS_PREPARED) {
            ZebraToast.makeText(getThisActivity(), "SD卡未连接或空间不足", Toast.LENGTH_SHORT).show();
            Logger.i(TAG, "CameraActivity [onCreate] sdcard is not well prepared, about to finish.");
            finish();
            return;
        }

        // Per-launch flags are reset before anything reads them. The one-time network check in
        // onResume depends on newStartUp being true.
        newStartUp = true;
        CameraActivity.mCanExit.set(false);
        mSrcJpegFilePath = new String("");
        // The head receiver is registered before initWithInputParam. That method may broadcast a
        // head request through getQQHead, and the reply must not arrive before a receiver exists.
        regQQHeadReceiver();
        initWithInputParam();
        startFromQzoneReport();
        // mContext is assigned only here, after initWithInputParam and startFromQzoneReport, which
        // do not read it.
        mContext = getThisActivity();
        DataManager.getInstance().setContextAndInitPrefs(mContext);
        GlobalConfig.setContext(mContext);
        
        // The parameter thread starts here. cameraParamBlocker below waits for it before the
        // layout reads the viewport sizes and topSpaceHeight.
        new CameraParamsInitThread(this).start();
        
        t_datareport_start = System.currentTimeMillis();
        Logger.i(TAG, "data report start t = " + t_datareport_start + " ; Thread name : " + Thread.currentThread().getName());

        
        t_datareport_end = System.currentTimeMillis();
        Logger.i(TAG, "data report end t = " + t_datareport_end + "; consume time = " + (t_datareport_end - t_datareport_start) + " ; Thread name : " + Thread.currentThread().getName());
  
        firstrunin = true;
        
        Logger.i("BENCHMARK", "[BENCHMARK] CameraActivity onCreate, time=" + System.currentTimeMillis());            
    	
        // The blacklist flag is reset here and set again by isDownStrategy.
        mInblacklist = false;

    	// mIsDownStrategy starts false on a new instance, so this branch always runs in onCreate.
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
        // Fixed file path in external storage. The BACK_FROM_SYSTEMCAMERA result reads the
        // captured picture from it.
        tempFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test1.jpg";
        
        // Watermark gets this activity as its listener before the layout exists.
        Watermark.getInstance().init(getThisActivity(), this);
        
        mFirstStart = false;

        // Everything from setContentView to the orientation listener shares one try. An exception
        // is logged and onCreate goes on, leaving the later fields null.
        try {
            setContentView(R.layout.qcamer_zebra_camera_main_2_3);
            mFrame = (FrameLayout) findViewById(R.id.main_content);
            mGuideRootView = (RelativeLayout) findViewById(R.id.guide_content);

            // initString reads resources through mContext, which is assigned above.
            initString();
			
            cameraParamBlocker.block();

            // initUI reads topSpaceHeight and the Watermark viewport sizes, so it must run after
            // the block above.
            initUI();
            // specialInit binds the album button and starts the thumbnail load on a worker thread.
            specialInit();
            
            Logger.i(TAG, "CameraActivity [oncreate] mHandler = " + mHandler);
            // From here on, DataManager sends its UI messages through mHandler.
            DataManager.getInstance().setUiHandler(mHandler);
            
            
            t_initPhotoModule_start = System.currentTimeMillis();
            Logger.i(TAG, "initPhotoModule start t = " + t_initPhotoModule_start + " ; Thread name : " + Thread.currentThread().getName());

            if (!mIsDownStrategy) {
            	// The module exists only outside the down strategy. Its preview rect starts at
            	// topSpaceHeight with the viewport width and height, and init attaches it to
            	// mFrame.
            	mCurrentModule =  new CameraModule(mCameraHandler);

                mCurrentModule.setFlipped(false);
                mCurrentModule.setPreviewScale(0.75f);
                
                mCurrentModule.setPreviewRect(0, topSpaceHeight, Watermark.getInstance().viewportWidth, Watermark.getInstance().viewportHeight);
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
        // Height in pixels of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mPhoneHeight = metrics.heightPixels;
        
        // Camera info for reporting is filled in on a separate thread.
        new Thread(new UpdateCameraInfoTask(this)).start();
        
        String sCurrentSid = WatermarkDataManager.getInstance().getCurrentSid();
        // Under the down strategy with no current watermark sid, capture goes straight to the
        // system camera app.
        if (mIsDownStrategy && (sCurrentSid == null || TextUtils.isEmpty(sCurrentSid))) {
        	loadSystemCamera();
        }

        // The detector must exist before the first touch, because dispatchTouchEvent uses it with
        // no null check.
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
        
        // initWithInputParam has already reported the market extra. marketFrom is read only here
        // and used later by startDataReport and prepareWaterMarkData.
        getFromMarketSegment(getIntent());
        //获取手Q版本号号
		String qqVersionName = QPUtil.getAppVersionName(getOutActivity().getApplicationContext());
        // A null version name keeps the default value in AppConstants.
        if(qqVersionName != null) {
        	AppConstants.DEFAULT_VERSION = qqVersionName;
        }
        Logger.i(TAG, "[wyc] get qq version name = " + AppConstants.DEFAULT_VERSION);
		Logger.e("TIMELOG", "TIMELOG CameraActivity onCreate end time = " + System.currentTimeMillis());
    }


	final void startDataReport(Intent intent) {
		long t = System.currentTimeMillis();
		Logger.d(TAG, "CameraActivity data report init start t = " + t
				+ " ; Thread name : " + Thread.currentThread().getName());
		// DataReport is initialised with mContext before any of its fields are set below.
		DataReport.getInstance().init(mContext);
		Logger.d(TAG, "CameraActivity data report init start 1 t = "
				+ (System.currentTimeMillis() - t) + " ; Thread name : "
				+ Thread.currentThread().getName());

		t = System.currentTimeMillis();
		if (intent != null) {
			try {
				Bundle extra = intent.getExtras();
				if (extra != null) {
					// A non-empty market extra sets the market, but a non-empty marketFrom then
					// replaces it.
					if (extra.containsKey("market")) {
						String market = extra.getString("market");
						Logger.d(TAG, "market ? " + market);
						if (!TextUtils.isEmpty(market)) {
							DataReport.getInstance().setMarket(market);
						}
					}
					// 如果检测到有marketFrom参数，则把market参数更换为marketFrom
					if (!TextUtils.isEmpty(marketFrom)) {
						DataReport.getInstance().setMarket(marketFrom);
					}
					if (extra.containsKey("qq")) {
						// A missing or non-long "qq" extra reports uin 0.
						long qq = extra.getLong("qq", 0);
						DataReport.getInstance().setUin(qq);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The app source report runs on its own thread and does not hold up the rest of this
		// method.
		startAppSourceReport();

		// Queued reports go out first, then the startup report is queued.
		if (DataReport.getInstance().canStartReport()) {
			DataReport.getInstance().sendReport();
		}

		reportStartUp();
		// Users in the blacklist get an extra report with type 10, 41 on every startup.
		if (mInblacklist) {
			ReportInfo info = ReportInfo.create(10, 41);
			DataReport.getInstance().report(info);
		}
	}

	private void getFromMarketSegment(Intent intent) {
		// A missing marketFrom extra leaves the field as it was. An intent without extras only
		// logs.
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null) {
				if (extra.containsKey("marketFrom")) {
					marketFrom = extra.getString("marketFrom");
					Logger.d(TAG, "[dbg] marketFrom ? " + marketFrom);
				}
			} else {
				Logger.d(TAG, "[dbg]extra==null ");
			}

		}
	}

	private void initString() {
		// Resources are read through mContext, so onCreate must assign it before calling this.
		mRefreshText = mContext.getResources().getString(
				R.string.zebra_refresh_btn);
		mRefreshingText = mContext.getResources().getString(
				R.string.zebra_refreshing_txt);
		mRefreshedSucceedText = mContext.getResources().getString(
				R.string.zebra_refreshed_txt);
		mRefreshedLocFailedText = mContext.getResources().getString(
				R.string.zebra_refresh_loc_failed_txt);
		mRefreshedWeatherFailedText = mContext.getResources().getString(
				R.string.zebra_refresh_weather_failed_txt);
		mDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	final void prepareWaterMarkData() {
		Logger.d(TAG, "CameraActivity [prepareWaterMarkData].");
		long t = System.currentTimeMillis();
		Logger.d(TAG, "db init start t = " + t + "; Thread name : "
				+ Thread.currentThread().getName());

		// Loads the database, every watermark and the dictionary defaults before the current sid
		// is chosen below.
		initWatermark();

		long t2 = System.currentTimeMillis();
		Logger.d(TAG, "db init end t = " + t2 + "; consume time = " + (t2 - t)
				+ " ; Thread name : " + Thread.currentThread().getName());

		Logger.d(TAG,
				"CameraActivity [prepareWaterMarkData] after block mWatermarkDataShowSid = "
						+ mWatermarkDataShowSid);
		// Any REFRESH_WM_DATA still queued is dropped before the data is rebuilt, so the only one
		// handled is the one sent after initWatermarkData and connectAnd2Camera have run.
		if (mHandler.hasMessages(REFRESH_WM_DATA)) {
			mHandler.removeMessages(REFRESH_WM_DATA);
		}
		// Order matters: data for the current type is filled, handlers are cleared, then
		// connectAnd2Camera chooses the sid, so the single REFRESH_WM_DATA sent afterwards redraws
		// with the final choice.
		initWatermarkData();
		WatermarkDataManager.getInstance().clearHandlers();
		connectAnd2Camera();
		Logger.d("test", "@@@#prepareWaterMarkData mWatermarkNowIndex = "
				+ WatermarkDataManager.getInstance().getWatermarkNowIndex());
		mHandler.sendEmptyMessage(REFRESH_WM_DATA);
		Logger.d(TAG, "CameraActivity onCreate currentwatermarkname = "
				+ mWatermarkDataShowSid);
		// The timer flag is reset, so checkTimer starts a fresh timer when the timeClock watermark
		// is current.
		mIsTimmerRunning = false;

		// From here on, Watermark posts its UI messages to mHandler.
		Watermark.getInstance().setUiHandler(mHandler);

		// An empty face value leaves the qq_face entry untouched.
		String qqFace = DataManager.getInstance().getQqFace();

		if (!TextUtils.isEmpty(qqFace)) {
			WaterMarkDictionary.getInstance().putValue("qq_face", qqFace);
		}

		SharedPreferences pref = getSharedPreferences("avatar_prefs", 0);
		if (pref != null) {
			Map<String, ?> images = pref.getAll();
			// Every value stored in avatar_prefs must be a String, or the cast below throws
			// ClassCastException. Each key is copied into the watermark dictionary as it is.
			for (Map.Entry<String, ?> entry : images.entrySet()) {
				String k = entry.getKey();
				String value = (String) entry.getValue();
				WaterMarkDictionary.getInstance().putValue(k, value);
			}
		}

		boolean shoudAutoShowFloatLayer = DataManager.getInstance()
				.shouldAutoInvokeFloatLayer(marketFrom);
		Logger.d(TAG, "[dbg]shoudAutoShowFloatLayer = "
				+ shoudAutoShowFloatLayer + "   marketFrom = " + marketFrom);
		// The float layer is only requested when a handler exists and the device has a network
		// connection. arg1 = 2 is passed through to the MSG_AUTO_SHOW_FLOAT_LAYER handler unchanged.
		if (shoudAutoShowFloatLayer && mHandler != null
				&& Util.hasNetworkConnection(mContext)) {
			Message msg = mHandler.obtainMessage(MSG_AUTO_SHOW_FLOAT_LAYER);
			msg.obj = AddressUtil.URL_FLOAT_LAYER_URL;
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}

	private void startAppSourceReport() {
		try {
			// Only an OutOfMemoryError from creating or starting the thread is caught; a gc
			// request follows it.
			new Thread(new AppSourceReportRunnable(this)).start();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
	}

	final void appSourceReport() {
		// The app source report is sent once per version code. A stored code lower than curCode
		// clears the "reported" flag, so with a stored 10 and curCode 11 the report goes out again
		// and 11 is stored.
		int curCode = 11;
		if (curCode > GlobalConfig.getLastVersionCode()) {
			GlobalConfig.setAppResourceReported(false);
			GlobalConfig.setLastVersionCode(curCode);
		}
		if (!GlobalConfig.isAppResourceReported()) {
			submitAppSource();
		}
	}

	private void submitAppSource() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JsonData json = new JsonData();
		Util.DisplayInfo("1 submitAppSource");
		try {
			// Fields are added one by one. A JSONException stops at the failing field, and the
			// rest of the method still runs.
			json.putInt("PlatformId", 0);
			json.putInt("AppId", 1004);
			json.putString("AppVersion",
					String.valueOf(QPUtil.getAppVersionCode(getThisActivity())));
			json.putString("AppSourceId", "app_source_id");
			json.putString("IMEI", Util.getImei(getThisActivity()));
			json.putString("Time", Util.getCurrentDate());
			json.putInt("Reserved", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException is thrown part way, the fields put so far are still sent.
		NameValuePair param = new BasicNameValuePair("data", json.toString());
		params.add(param);
		Util.DisplayInfo("2 combine appSourceReport json" + json.toString());
		// A report of type 1, 2 is queued with the launch mode as its referrer.
		ReportInfo info = ReportInfo.create(1, 2);
		info.setRefer(DataReport.getInstance().getLauchMode());
		DataReport.getInstance().report(info);
		// The flag is set once the report has been queued, so later launches with the same version
		// code skip it.
		GlobalConfig.setAppResourceReported(true);
	}

	public void initWatermark() {
		// Database setup runs only when it is not ready yet. initData and the loads below run on
		// every call and clear the pending-update flag.
		if (!DataManager.getInstance().isDbReady()) {
			DataManager.getInstance().initWithContext(getThisActivity());
		}

		DataManager.getInstance().initData();
		DataManager.getInstance().setPendingUpdate(false);
		WatermarkDataManager.getInstance().loadAllWatermarks();
		WaterMarkDictionary.getInstance().initDefaults();
	}

	final void initBaseData() {
		// getMemoryClass gives the per-app heap limit in megabytes.
		int memorySize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getMemoryClass();
		Logger.d(TAG,
				"CameraActivity [initWatermarkShow] memorySize = " + memorySize);
		// Devices with a memory class below 42 MB get level 2, and all others get 0. For example,
		// 32 or 40 gives 2, and 48 gives 0.
		if (memorySize < 36) {
			CameraSizeLevel = 2;
		} else if (memorySize < 42) {
			CameraSizeLevel = 2;
		} else {
			CameraSizeLevel = 0;
		}
		// Watermark is initialised again before the size level is applied to its camera control.
		Watermark.getInstance().init(getThisActivity(), this);
		Watermark.getInstance().initCameraControl(CameraSizeLevel);
	}

	/**
	 * Returns 3 when external storage isn't mounted, 4 when less than 10 MiB (10,485,760 bytes) is
	 * free, and 5 otherwise. A toast is shown only when an activity is available.
	 */
	public int isDeviceSupportWithoutCtx() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Logger.e(TAG, "CameraActivity [isDeviceSupportWithoutCtx] 无SD卡存在");
			if (getThisActivity() != null) {
				// Duration 1 equals Toast.LENGTH_LONG.
				ZebraToast.makeText(getThisActivity(),
						R.string.zebra_sdcard_does_not_exist_tips,
						1).show();
			}
			return 3;
		} else if (!Util.isSdCardStorageEnough(1024 * 1024 * 10)) {
			Logger.e(TAG,
					"CameraActivity [isDeviceSupportWithoutCtx] SD卡空间不足");
			if (getThisActivity() != null) {
				ZebraToast.makeText(getThisActivity(),
						R.string.zebra_sdcard_not_enough_space_tips,
						1).show();
			}
			return 4;
		}
		return 5;
	}

	public int isDeviceSupport(Context context) {
		// API levels below 8 return 1. Every other level returns 0.
		if (SdkUtils.version() < 8) {
			Logger.e(TAG, "CameraActivity 系统版本过低");
			return 1;
		}

		return 0;
	}

	public static void initWatermarkData(int index, int theNextIndex) {
		// The JSON snapshot of date, weather and place is built first and passed to the
		// replaceData call.
		String json = constructWatermarkDataJSONString();
		ArrayList<MarkTypeItem> list = DataManager.getInstance()
				.getAllMarkTypes();
		Logger.d(TAG, "CameraActivity initWatermarkData int int list.s="
				+ list.size());
		if (list != null && list.size() > 0) {
			// index must be a valid position in the mark type list, or get throws. The chosen tid
			// becomes the current one even when it has no available items.
			WatermarkDataManager.getInstance().currentTid = list.get(index).getTid();
			ArrayList<WaterMarkItem> waterMartItems = DataManager
					.getInstance().getAllAvailableWaterMarkItems(
							WatermarkDataManager.getInstance().currentTid);
			if (waterMartItems != null && waterMartItems.size() > 0) {
				WatermarkDataManager.getInstance().replaceData(json, null, waterMartItems);
			}
		}

		// With theNextIndex 0, null is passed to setWatermarkNowName instead of the previous sid.
		if (theNextIndex == 0) {
			mWatermarkDataShowSid = null;
		}

		// The manager settles on a current watermark starting from the given sid, and its return
		// value replaces the static field.
		mWatermarkDataShowSid = WatermarkDataManager.getInstance().setWatermarkNowName(
				mWatermarkDataShowSid);
		// The watermark handler is notified with REFRESH_WM_DATA only when DataManager holds one.
		if (DataManager.getInstance().getUiHandler() != null) {
			DataManager.getInstance().getUiHandler()
					.obtainMessage(REFRESH_WM_DATA)
					.sendToTarget();
		}
	}

	/**
	 * With no current tid (null or empty), the first mark type is loaded. Otherwise the type whose
	 * tid matches is loaded. The loop stops at the first type it handles, even if that type has no
	 * available items. If nothing matches, the data is left unchanged.
	 */
	static void initWatermarkData() {
		// Same JSON snapshot as in the indexed overload, built before the type list is read.
		String json = constructWatermarkDataJSONString();
		ArrayList<MarkTypeItem> list = DataManager.getInstance()
				.getAllMarkTypes();
		Logger.d(TAG, "CameraActivity initWatermarkData list.s=" + list.size());
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MarkTypeItem item = list.get(i);
				if (WatermarkDataManager.getInstance().currentTid == null
						|| WatermarkDataManager.getInstance().currentTid.compareTo("") == 0) {
					ArrayList<WaterMarkItem> waterMartItems = DataManager
							.getInstance().getAllAvailableWaterMarkItems(
									item.getTid());
					if (waterMartItems != null && waterMartItems.size() > 0) {
						Logger.d(TAG,
								"CameraActivity initWatermarkData waterMartItems.s="
										+ waterMartItems.size());
						WatermarkDataManager.getInstance().replaceData(json, null,
								waterMartItems);
					}
					break;
				} else if (WatermarkDataManager.getInstance().currentTid.compareTo(item
						.getTid()) == 0) {
					ArrayList<WaterMarkItem> waterMartItems = DataManager
							.getInstance().getAllAvailableWaterMarkItems(
									item.getTid());
					if (waterMartItems != null && waterMartItems.size() > 0) {
						WatermarkDataManager.getInstance().replaceData(json, null,
								waterMartItems);
					}
					break;
				}
			}
		}
	}

	private static String constructWatermarkDataJSONString() {
		JsonData watermarkData = new JsonData();

		// With this four-character value, the shortening below leaves the name unchanged. It is
		// used only for the two device-info keys.
		String nickName = "zate";
		// Names longer than 10 characters keep their first 9 and gain "...". For example,
		// "abcdefghijk" becomes "abcdefghi...".
		if (nickName != null && nickName.length() > 10) {
			nickName = nickName.substring(0, 9) + "...";
		}

		try {
			Calendar cal = Calendar.getInstance();
			// Three formatters render the same moment differently. A month of 3 and a day of 7
			// appear as -03-07 in the first, .03.07 in the second and 3.7 in the third.
			DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat df1_2 = new SimpleDateFormat("yyyy.MM.dd");
			DateFormat df1_3 = new SimpleDateFormat("M.d");

			String date = df1.format(cal.getTime());// 当前日期
			String pointDate = df1_2.format(cal.getTime());
			String monthDay = df1_3.format(cal.getTime());
			if (date != null) {
				// Splitting on '-' yields year, month and day. The length check guards the
				// indexing that follows.
				String dateSeg[] = date.split("-");
				if (dateSeg != null && dateSeg.length == 3) {
					watermarkData.putString("year", dateSeg[0]);
					// Integer.valueOf drops the leading zero from the month, so "03" becomes "3".
					// The day keeps its two digits.
					watermarkData.putString("month", "" + Integer.valueOf(dateSeg[1]));
					watermarkData.putString("day", dateSeg[2]);
					try {
						// month0/month1 and day0/day1 are the single digits of the two-digit
						// fields. For "03-07" they are "0", "3", "0" and "7".
						watermarkData.putString("month0", dateSeg[1].substring(0, 1));
						watermarkData.putString("month1", dateSeg[1].substring(1, 2));
						watermarkData.putString("day0", dateSeg[2].substring(0, 1));
						watermarkData.putString("day1", dateSeg[2].substring(1, 2));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						int year = Integer.parseInt(dateSeg[0]);
						int month = Integer.parseInt(dateSeg[1]);
						int day = Integer.parseInt(dateSeg[2]);
						String lunarDate = CalendarManager.getLunarDayOf(year,
								month, day);
						// The first six characters of the lunar string are dropped. A shorter
						// string throws, and only lunarDate is then left out.
						watermarkData.putString("lunarDate", lunarDate.substring(6));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// "hh" gives 12-hour time for time12, while "time" is built from HOUR_OF_DAY as
			// 24-hour time.
			DateFormat df2 = new SimpleDateFormat("hh:mm");
			// HOUR_OF_DAY runs from 0 to 23 and is reused for the AM/PM choice below.
			int hours = cal.get(Calendar.HOUR_OF_DAY);
			String time = Util.toTwoChars(hours)
					+ ":"
					+ Util.toTwoChars(cal.get(Calendar.MINUTE));// 当前时间
			// CurrentLocation is always the fixed text "abc". Place names come only from the
			// location block near the end.
			watermarkData.putString("CurrentLocation", "abc");// 当前位置；
			watermarkData.putString("CurrentDate", date);
			watermarkData.putString("CurrentTime", time);// 当前时间

			watermarkData.putString("date", date);// 日期
			watermarkData
					.putString("dateCN", DateUtil.getChineseMonthAndDay(cal));
			watermarkData.putString("pointDate", pointDate);// 日期点
			watermarkData.putString("month.day", monthDay);
			watermarkData.putString("time", time);// 时间
			watermarkData.putString("time12", df2.format(cal.getTime()));// 时间

			String week = Util.getWeek(date);
			Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString week="
					+ week);

			watermarkData.putString("week", week);// 星期
			// Hour 12 counts as 上午/AM, so noon up to 12:59 is reported as morning.
			if (hours <= 12) {
				watermarkData.putString("moment", "上午");
				watermarkData.putString("momentEN", "AM");
			} else {
				watermarkData.putString("moment", "下午");
				watermarkData.putString("momentEN", "PM");
			}

			// This changes cal itself, so every field that needs the current time must be read
			// before this loop. Calendar.DAY_OF_WEEK 1 is Sunday, so weekday0 through weekday6
			// hold the day-of-month numbers of Sunday through Saturday in the current week.
			for (int i = 1; i <= 7; ++i) {
				cal.set(Calendar.DAY_OF_WEEK, i);
				watermarkData.putString("weekday" + (i - 1), cal.get(Calendar.DATE)
						+ "");
			}

			WeatherInfoRecord weatherInfo = DataManager.getInstance()
					.getWeatherInfo();
			// Weather and location keys are present only when DataManager has that data.
			if (weatherInfo != null) {
				watermarkData.putOptional("airHumidity",
						weatherInfo.getAirHumidity()); /* 空气湿度 */
				watermarkData.putOptional("airPollution",
						weatherInfo.getAirPollution()); /* 空气污染等级 */
				watermarkData.putOptional("cityName", weatherInfo.getCityName()); /* 城市名 */
				watermarkData.putOptional("hightTemperature",
						weatherInfo.getHighTemperature()); /* 最高气温 */
				watermarkData.putOptional("lowTemperature",
						weatherInfo.getLowTemperature()); /* 最低气温 */
				watermarkData.putOptional("pm2_5", weatherInfo.getPm25()); /* 可吸入细颗粒物 */
				watermarkData.putOptional("postcode", weatherInfo.getPostCode()); /* 邮编 */
				watermarkData.putOptional("temperature",
						weatherInfo.getRealTimeTemperature()); /* 实时气温 */
				watermarkData
						.putOptional("sunRiseTime", weatherInfo.getSunRiseTime()); /* 日出时间 */
				watermarkData
						.putOptional("sunSetTime", weatherInfo.getSunSetTime()); /* 日落时间 */
				watermarkData.putOptional("weatherText",
						weatherInfo.getWeatherPhenomena()); /* 天气 */
				watermarkData.putOptional("windDirection",
						weatherInfo.getWindDirection()); /* 风向 */
				watermarkData.putOptional("windPower", weatherInfo.getWindPower()); /* 风力 */
				watermarkData.putOptional("city", weatherInfo.getCityName());
			}

			// Fixed image file names are stored under fixed keys in the same JSON.
			watermarkData.putString("GoodMorningIcon", "bg_watermarkcamera_watermark1.png");
			watermarkData.putString("GoodNightIcon", "bg_watermarkcamera_watermark2.png");
			watermarkData.putString("RedHeartBackground", "bg_watermarkcamera_watermark4.9.png");
			watermarkData.putString("MySelfText", "我");
			watermarkData.putString("RedHeartIcon", "icon_watermarkcamera_watermark4.png");

			// Both device-info keys get the nickname followed directly by "Android", with no
			// separator.
			watermarkData.putString("NickNameDotDeviceInfo_180", nickName + "Android");
			watermarkData.putString("NickNameDotDeviceInfo_195", nickName + "Android");

			watermarkData.putString("iAmHereBackground", "img_watermarkcamera_watermark7.png");
			watermarkData.putString("LocationBackground", "bg_watermarkcamera_watermark7.png");
			watermarkData.putString("CurrentDateDot", date.replace('/', '.'));

			watermarkData.putString("GoBackground", "bg_watermarkcamera_yellowdiamond1.png");
			watermarkData.putString("DeliciousBackground", "bg_watermarkcamera_yellowdiamond2.png");
			watermarkData.putString("LovelyIcon", "bg_watermarkcamera_yellowdiamond3.png");

			// Date and 24-hour time joined by two spaces.
			watermarkData.putString("CurrentDateAndTime", date + "  " + time);

			// Place, country and type come from the last location the user chose. With none
			// chosen, these keys are absent.
			LocNameAndType locationinfo = DataManager.getInstance()
					.getLastChosenLocInfo();
			if (null != locationinfo) {
				watermarkData.putString("placeOrCity",
						locationinfo.name); /* 场所或城市名 */
				watermarkData.putString("country",
						locationinfo.countryName); /* 国家名 */
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.type="
						+ locationinfo.type); /* 地点类型 */
				watermarkData.putString("poiType", locationinfo.type); /* 类型 */
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.name="
						+ locationinfo.name);
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.countryName="
						+ locationinfo.countryName);
			}
		} catch (Exception e) {
			// Any exception stops the filling, and the keys added before it are still returned.
			e.printStackTrace();
		}

		return watermarkData.toString();
	}

	public void loadAlbumThumb() {
		// 1 从文件中获取缩略图
		Cursor cursor = null;
		try {
			String[] thumbColumns;
			// Only the file path and capture time columns are requested.
			thumbColumns = (String[]) (new String[] { "_data", "datetaken" });
			// %s is filled with the external storage path, and %% gives a literal % for the SQL
			// LIKE. Both the Camera and the DCIM/Camera folders match.
			String selection = String
					.format("_data like '%s/Camera/%%' OR _data like '%s/DCIM/Camera/%%'",
							new Object[] {
									Environment.getExternalStorageDirectory()
											.getAbsolutePath(),
									Environment.getExternalStorageDirectory()
											.getAbsolutePath() });
			// The sort order string carries LIMIT 10, so at most the ten most recently added
			// matching images are tried.
			cursor = getContentResolver().query(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					thumbColumns, selection, null,
					"date_added DESC LIMIT 10");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String filename = cursor.getString(cursor
							.getColumnIndexOrThrow("_data"));

					// --获取缩略图
					Logger.d(TAG, "CameraActivity sample bitmap at 800*800");
					// Each file is decoded at up to 512 by 512 and then cropped to a square.
					mThumbnail = BitmapUtils.loadResizedBitmap(getThisActivity(),
							Uri.fromFile(new File(filename)), 512, 512);
					mThumbnail = BitmapUtils.cropToSquare(mThumbnail);

					// The first image that decodes to a usable bitmap wins. Images that fail to
					// decode are skipped.
					if (mThumbnail != null && !mThumbnail.isRecycled()) {
						// 2 设置缩略图
						if (getOutActivity() != null) {
							// The view update is posted to the UI thread, because this method can
							// run on a worker thread.
							getOutActivity().runOnUiThread(new AlbumBorderUpdater(this));
						}
						break;
					}
				}
			}

		} catch (Exception e) {
			Logger.d(TAG, "CameraActivity onCreate fetch album picture failed e =",
					e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// 3 得不到缩略图时的处理
			if (mThumbnail == null) {
				// This runs in finally, so a failed query or decode still puts the default album
				// image on the button.
				getOutActivity().runOnUiThread(new AlbumDefaultUpdater(this));
			}
		}
	}

    private void loadSystemCamera()
    {
        Intent intent;
        List<ResolveInfo> resInfo2;
        ResolveInfo target;

        // Never read afterwards; only resInfo2, the query result, decides which app is launched.
        List<ResolveInfo> resInfo = new ArrayList<ResolveInfo>();
        // Asks for every activity that answers the image-capture action.
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        resInfo2 = getPackageManager().queryIntentActivities(intent, 32);

        // No app answers ACTION_IMAGE_CAPTURE, so nothing is launched and no message is sent.
        if (resInfo2 == null || resInfo2.size() <= 0) {
            return;
        }
        // Default target is the first match; it may be replaced below when several apps answer.
        target = resInfo2.get(0);
        // A single match that is this app or QQ cannot be used, so message 5006 is sent instead of
        // launching.
        if (resInfo2.size() == 1) {
            if (target.activityInfo.packageName.contains("com.tencent.zebra") ||  target.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                mCameraHandler.sendEmptyMessage(5006);
                return;
            }
        } else {
            // prefer the first camera app that is neither this app nor QQ
            for (ResolveInfo info: resInfo2) {
                if (info.activityInfo.packageName.contains("com.tencent.zebra") ||  info.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                    continue;
                }
                target = info;
                break;
            }

            // The loop leaves target unchanged when every match is this app or QQ, so the first
            // entry is checked again here to catch that case.
            if (target.activityInfo.packageName.contains("com.tencent.zebra") ||  target.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                mCameraHandler.sendEmptyMessage(5006);
                return;
            }
        }

        try {
            // Before SDK 8 the target's process is looked up by name and killed directly; from 8
            // on, killBackgroundProcesses on its package is used.
            if (SdkUtils.version() < 8) {
                ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infolist = am.getRunningAppProcesses();

                int procID =-1;
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = infolist.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
                    if(procInfo.processName.equals(target.activityInfo.processName))
                    {
                        procID = procInfo.pid;
                        break;
                    }
                }
                // If no running process matches, procID stays -1 and that value is passed to
                // killProcess as is.
                android.os.Process.killProcess(procID);
            } else {
                ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(target.activityInfo.packageName);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Util.showToast(CameraActivity.this.getThisActivity(),
                "先拍一张照片即可添加水印哦");
        // The launch waits 400 ms, after the kill request and the toast.
        mHandler.postDelayed(new CaptureIntentLauncher(this, target), 400);
    }

    @Override
    public void onDestroy()
    {
        Logger.info("CameraActivity", "CameraActivity onDestroy in");
        // Unregistering first keeps head replies from reaching an activity that is being torn
        // down. An already unregistered receiver only logs.
        unregQQHeadReceiver();
        // Queued reports are flushed before the module and resources are released.
        if (DataReport.getInstance().canStartReport())
        {
            DataReport.getInstance().sendReport();
        }

        // The camera module is released before the bitmaps and dialogs.
        if (mCurrentModule != null) {
            mCurrentModule.release();
        }
        try
        {
            // Observer teardown and receiver unregistration share one try, so an exception in the
            // first skips the second.
            WatermarkDataObserver.getInstance().destroy();
            if (netstateReceiver != null)
                unregisterReceiver(netstateReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "Error caught while unregisterReceiver.", e);
        }
        Logger.info("CameraActivity", "CameraActivity onDestroy in");
        // The third-app flag is written back into this activity's own intent.
        getIntent().putExtra("load_from_third_app", mLoadFromThirdApp);
        // The album button drops its bitmap before the thumbnail is recycled, so it never draws a
        // recycled bitmap.
        if(mLeftBottomButton != null){
            mLeftBottomButton.setImageBitmap(null);
        }
        if ((mThumbnail != null) && (!mThumbnail.isRecycled())) {
            mThumbnail.recycle();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Sound collection stops here. The remaining resources are released on the UI thread by
        // releaseRes.
        stopCollectingDecibel();
        releaseRes();
        System.gc();
        // Watermark handlers are cleared so the next instance rebuilds them.
        WatermarkDataManager.getInstance().clearHandlers();

        // The session is cleared to an empty key and extra and marked inactive.
        DataManager.getInstance().setSessionKey("");
        DataManager.getInstance().setSessionExtra("");
        DataManager.getInstance().setSessionActive(false);

        // mCanExit is created in its static initialiser, so this check always passes.
        if (mCanExit != null) {
            mCanExit.set(true);
            // SHOULD_KILL_PROCESS picks between ProcessExitTask and ReportAndCleanupTask; either
            // is posted, so it runs after onDestroy returns.
            if (SHOULD_KILL_PROCESS) {
                Handler handler = new Handler();
                handler.post(new ProcessExitTask(this));
            } else {
                Handler handler = new Handler();
                handler.post(new ReportAndCleanupTask(this));
            }
        }
        Logger.info("CameraActivity", "CameraActivity onDestroy end");
        super.onDestroy();
    }


    @Override
    public CameraFlashModeSelectionView getCameraFlashModeSelectionView()
    {
        return this.mCameraFlashModeSelectionView;
    }

    protected void specialInit()
    {
        // The album button is bound before the thumbnail thread starts, so that thread has a view
        // to update.
        this.mLeftBottomButton = ((RotateImageView)findViewById(R.id.album));
        LoadAlbumThumbTask task = new LoadAlbumThumbTask(this);
        new Thread(task).start();
        this.mLeftBottomButton.setOnClickListener(this.mOnClickListener);
    }

    public void init()
    {
        // Builds the same views as initUI. The differences are that initUI also sizes the bottom
        // bar, hides the preview image and calls setFlashMode where this calls initFlashMode.
        long startTime = CameraErrorLogger.currentTime();
        if(!com.tencent.zebra.camera.DeviceConfig.getInstance().hasFrontCamera())
            mSupportFrontCamera = false;

        mBottomBar = (RelativeLayout)findViewById(R.id.bottom_bar_container);
        // Inflating into the container attaches the bar layout as its child, so running this and
        // initUI on one activity would add a second copy.
        getLayoutInflater().inflate(getBottomBarLayoutId(), mBottomBar);
        mBottomBar.setVisibility(View.VISIBLE);

        mTopBar = (RelativeLayout)findViewById(R.id.top_bar_container);
        getLayoutInflater().inflate(getTopBarLayoutId(), mTopBar);
        // The top bar starts INVISIBLE, so it keeps its layout space while hidden.
        mTopBar.setVisibility(View.INVISIBLE);

        mShutterSwitcher = findViewById(R.id.camera_shutter_switcher);
        mShutter = ((ShutterButton)this.findViewById(R.id.shutter_button));
        mShutter.setVisibility(ImageView.VISIBLE);

        mSavePhoto = ((RotateTextView)this.findViewById(R.id.done_button));
        mSavePhoto.setVisibility(ImageView.INVISIBLE);
        mPreviewImageView = ((ImageView)this.findViewById(R.id.imageviewforpreview));
        mPreviewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams l = ((RelativeLayout.LayoutParams)mPreviewImageView.getLayoutParams());
        l.width = Watermark.getInstance().viewportWidth;
        l.height = Watermark.getInstance().viewportHeight;
        // topSpaceHeight is the gap above the preview; both the preview image and the frame are
        // pushed down by it.
        l.topMargin = topSpaceHeight;
        l.leftMargin = Watermark.getInstance().viewportOffsetX;
        mPreviewImageView.setLayoutParams(l);
        this.setCameraViewPort(Watermark.getInstance().viewportWidth, Watermark.getInstance().viewportHeight);
        setCameraMarginTop(topSpaceHeight);

        // With no top gap the bottom bar wrapper is given a black background.
        if(topSpaceHeight == 0) {
            BottomBarWrap wrap = ((BottomBarWrap)this.findViewById(R.id.bar_wrap));
            wrap.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mFrame.getLayoutParams();
        params.height = Watermark.getInstance().viewportHeight;
        params.width = Watermark.getInstance().viewportWidth;
        params.topMargin = topSpaceHeight;
        params.leftMargin  = Watermark.getInstance().viewportOffsetX;
        mFrame.setLayoutParams(params);

        // Only when a top gap exists is the top bar resized to exactly that height.
        if(topSpaceHeight != 0) {
            params = (RelativeLayout.LayoutParams)mTopBar.getLayoutParams();
            params.height = topSpaceHeight;
            mTopBar.setLayoutParams(params);
        }

        mTipContainer = (LinearLayout)this.findViewById(R.id.tips_container);
        this.mCameraFlashModeSelectionView = ((CameraFlashModeSelectionView)this.findViewById(R.id.camera_flash_slection));
        mTipsView = (RotateImageView)this.findViewById(R.id.hint_text);
        mTopRightPart = (ViewGroup)findViewById(R.id.right_part);
        mTopleftPart = (ViewGroup)findViewById(R.id.left_part);
        this.initialCameraSwitch();
        this.initLocationBtn();
        // The flash selector starts at mode 0.
        mCameraFlashModeSelectionView.initFlashMode(0);
        CameraErrorLogger.logCost("CameraActivity init", startTime);
    }

    private void initialCameraSwitch()
    {
        // When the layout has no switch view, all switch setup is skipped, but the rotate button,
        // label and container below are still looked up and must exist.
        mCameraSwitch = ((RotateImageView)this.findViewById(R.id.switch_camera_button));
        if(this.mCameraSwitch != null)
        {
            // The switch starts hidden and is shown only when more than one camera exists and the
            // front camera is supported.
            this.mCameraSwitch.setVisibility(View.GONE);
            if(!mIsDownStrategy) {
                try {
                    // Loading DevicePolicyManager acts as a platform check; if it is missing,
                    // NoClassDefFoundError is caught and the switch stays hidden.
                    Class.forName("android.app.admin.DevicePolicyManager");
                    int c = CameraDeviceManager.getInstance().getNumberOfCameras();
                    if(c <= 1 || !mSupportFrontCamera) {
                        // A static flag, so it affects every CameraFlashModeSelectionView user,
                        // not just this screen.
                        CameraFlashModeSelectionView.canSwitchCamera = false;
                    }else{
                        this.mCameraSwitch.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
            // The guide task is posted 500 ms later, even in the down strategy.
            mHandler.postDelayed(new GuideShowTask(this), 500);

            // The click listener is set even when the switch stays hidden.
            this.mCameraSwitch.setOnClickListener(new SwitchCameraClickListener(this));
        }
        this.mRotatePictureBtn = ((RotateImageView) findViewById(R.id.rotate_picture_button));
        this.mRotatePictureLabel = ((RotateTextView) findViewById(R.id.rotate_picture_label));
        RotatePhotoClickListener rotateListener = new RotatePhotoClickListener(this);

        // The button and label cannot take focus, so focus and clicks go to their container.
        this.mRotatePictureLabel.setFocusable(false);
        this.mRotatePictureLabel.setFocusableInTouchMode(false);
        this.mRotatePictureBtn.setFocusable(false);
        this.mRotatePictureBtn.setFocusableInTouchMode(false);

        // the container takes the clicks for both the button and its label
        ViewGroup c = (ViewGroup) findViewById(R.id.rotate_picture_container);
        c.setOnClickListener(rotateListener);
        c.setFocusable(true);
        c.setFocusableInTouchMode(true);
        // FOCUS_BLOCK_DESCENDANTS stops the child views from taking focus away from the container.
        c.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Replaces mPhotoImage with a rotated copy and recycles the old bitmap; does nothing when
     * there is no photo.
     */
    final void rotatePhotoImage(float angle) {
        if (this.mPhotoImage != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);

            Bitmap oldbmp = this.mPhotoImage;
            this.mPhotoImage = BitmapUtils.transformBitmap(oldbmp, Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(oldbmp.getWidth()), Integer.valueOf(oldbmp.getHeight()), matrix);
            // The old bitmap is recycled only after the copy is made, because createBitmap reads
            // from it.
            oldbmp.recycle();
            mPreviewImageView.setImageBitmap(this.mPhotoImage);
        }
    }

    public void setLeftTopBtnBg(int mOrientationStatus2) {
        // Only sets a background when there is no top gap; with a gap the button is left
        // unchanged.
        if(topSpaceHeight <= 0)
        {
            mLeftTopButton.setBackgroundResource(R.drawable.qcamer_zebra_btn_round);
            return;
        }
    }

    public void setSwitchIcon(int mOrientationStatus2) {
        // A non-zero status means landscape, in either direction.
        boolean landscapHorita = (mOrientationStatus2 != 0); //either landscape or reverse

        try{
            if (mCurrentModule != null) {
                // isZooming and the flash visibility pick between the paired and the single
                // backgrounds. This branch reads the field mOrientationStatus, not the parameter.
                boolean isZoom = mCurrentModule.isZooming();
                // The background depends on whether the flash control is visible and zoom is
                // inactive, which decides if the switch sits beside another button or alone.
                if(!isZoom && this.mCameraFlashModeSelectionView.getCurrentFlash().getVisibility() != View.GONE) {
                    mCameraSwitch
                            .setBackgroundResource(mOrientationStatus != 0 ? R.drawable.qcamer_zebra_bottom_btn_bg
                                    : R.drawable.qcamer_zebra_right_btn_bg);
                } else {
                    mCameraSwitch
                            .setBackgroundResource(mOrientationStatus == 0 ? R.drawable.qcamer_zebra_btn_single_bg
                                    : R.drawable.qcamer_zebra_btn_single_bg2);
                }
            } else {
                if(landscapHorita)
                    mCameraSwitch.setBackgroundResource(R.drawable.qcamer_zebra_bottom_btn_bg);
                else
                    mCameraSwitch.setBackgroundResource(R.drawable.qcamer_zebra_right_btn_bg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The icon is always the camera-transfer image. Only the background and padding change
            // with orientation and the top gap.
            mCameraSwitch.setImageResource(R.drawable.qcamer_zebra_camera_transfer);
            mRotatePictureBtn.setBackgroundResource(mOrientationStatus2 == 0 ? R.drawable.qcamer_zebra_btn_single_bg_for_rotate
                    : R.drawable.qcamer_zebra_btn_single_bg_for_rotate2);
            // With a top gap the buttons lose their backgrounds and get 20 px left padding;
            // without one the padding is reset to 0.
            if(topSpaceHeight > 0) {
                mRotatePictureBtn.setImageResource(R.drawable.qcamer_zebra_rotate);
                mCameraSwitch.setBackgroundDrawable(null);
                mCameraSwitch.setPadding(20, 0, 0, 0);
                mRotatePictureBtn.setBackgroundDrawable(null);
                mRotatePictureBtn.setPadding(20, 0, 0, 0);
                return;
            } else {
                mRotatePictureBtn.setImageResource(R.drawable.qcamer_zebra_rotate_with_label);
                mCameraSwitch.setPadding(0, 0, 0, 0);
                mRotatePictureBtn.setPadding(0, 0, 0, 0);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    private void initLocationBtn() {
        // The location button is made clickable again after every JUMP_TO_LOCATION result and
        // after a RESULT_OK for POI_LIST_REQUEST_CODE.
        this.mLocationBtn = ((RotateImageView)this.findViewById(R.id.location_button));
        LocationClickListener locationClickListener = new LocationClickListener(this);
        this.mLocationBtn.setOnClickListener(locationClickListener);
    }



    public void setDelayRotate(int orientation) {
        // Rotation updates are ignored while a photo is being saved.
        if (saving) {
            return;
        }
        // Watermark is told first and the activity status next, so the watermark already has the
        // new angle when the bars are redrawn.
        Watermark tempWatermark = Watermark.getInstance();

        if (null != tempWatermark)
        {
            tempWatermark.onOrientationChanged(orientation);
        }

        CameraActivityViewRotate(orientation);

        // Normally the module handles orientation; in the down strategy or without a module the
        // controls are rotated here.
        if (!mIsDownStrategy && mCurrentModule != null) {
            mCurrentModule.onOrientationChanged(orientation);
        } else {
            Logger.info("zebra", "orientation = " + orientation);
            Logger.info("zebra", "mOrientationStatus = " + mOrientationStatus);
            // landscape (90) rotates the controls by 270, everything else keeps 0
            int mOrientationStatus2 = mOrientationStatus == 180 ? 0
                    : (mOrientationStatus == 90 ? 270 : 0);
            setOrientation(mOrientationStatus2);

        }
    }

    public void setOrientation(int orientation) {
        // The tip view rotates without animation and only when there is no top gap; the other
        // controls animate.
        if (mTipsView != null && topSpaceHeight <= 0) {
            mTipsView.setOrientation(orientation, false);
        }
        // Each control is null-checked except the flash selector itself, which must exist. Its
        // three buttons are checked one by one.
        if (mCameraSwitch != null) {
            mCameraSwitch.setOrientation(orientation, true);
        }
        if (mRotatePictureBtn != null) {
            mRotatePictureBtn.setOrientation(orientation, true);
        }
        if (mRotatePictureLabel != null) {
            mRotatePictureLabel.setOrientation(orientation, true);
        }
        if (mSettingBtn != null) {
            mSettingBtn.setOrientation(orientation, true);
        }
        if (mBackBtn != null) {
            mBackBtn.setOrientation(orientation, true);
        }
        if(this.mCameraFlashModeSelectionView.getCurrentFlash() != null)
        {
            this.mCameraFlashModeSelectionView
                    .getCurrentFlash().setOrientation(orientation, true);
        }

        if(this.mCameraFlashModeSelectionView.getMidFlash() != null)
        {
            this.mCameraFlashModeSelectionView
                    .getMidFlash().setOrientation(orientation, true);
        }

        if(this.mCameraFlashModeSelectionView.getRightFlash() != null)
        {
            this.mCameraFlashModeSelectionView
                    .getRightFlash().setOrientation(orientation, true);
        }
        if (mLocationBtn != null) {
            mLocationBtn.setOrientation(orientation, true);
        }
        if (mLeftBottomButton != null) {
            mLeftBottomButton.setOrientation(orientation, true);
        }

        if (mAlbumBorderButton != null) {
            mAlbumBorderButton.setOrientation(orientation, true);
        }
        if (mLeftTopButton != null) {
            mLeftTopButton.setOrientation(orientation, true);
        }
    }

    private void CameraActivityViewRotate(int orientation) {
        // Maps 0-359 degrees to status 0 (portrait band) or 90 (landscape band); 180 and 270 fold
        // into 0 and 90. Example: 100 gives 90, 200 gives 0. Values outside 0-359 change nothing.
        if ((orientation >= 0) && (orientation < 45)) {
            if (mOrientationStatus != 0) {
                mOrientationStatus = 0;
                orientationChanged = true;
            }
        } else if ((orientation >= 45) && (orientation < 135)) {
            if (mOrientationStatus != 90) {
                mOrientationStatus = 90;
                orientationChanged = true;
            }
        } else if ((orientation >= 135) && (orientation < 225)) {
            if (mOrientationStatus != 0) {
                mOrientationStatus = 0;
                orientationChanged = true;
            }
        } else if ((orientation >= 225) && (orientation < 315)) {
            if (mOrientationStatus != 90) {
                mOrientationStatus = 90;
                orientationChanged = true;
            }
        } else if ((orientation >= 315) && (orientation < 360)) {
            if (mOrientationStatus != 0) {
                mOrientationStatus = 0;
                orientationChanged = true;
            }
        }

        // The UI is refreshed only when the status actually changed; the flag is then cleared for
        // the next call.
        if (orientationChanged)
        {
            // showGuideLogic runs while orientationChanged is still true, which sends it into its
            // rotation branch.
            showGuideLogic();
            if(topSpaceHeight <= 0) {
                freshTopBar();
            }
            this.mCameraFlashModeSelectionView.refreshOrientation();
            setShowPicRotate();
            orientationChanged = false;
        }
    }

    final void setShowPicRotate() {
        // Posted to the UI thread so callers from other threads can use it.
        runOnUiThread(new RotatePreviewRunnable(this));
    }

    public void hideUI() {
        // Only the shutter is hidden. showUI restores it and replays the top bar animation.
        mShutter.setVisibility(View.GONE);

    }

    public void showUI() {
        mShutter.setVisibility(View.VISIBLE);
        doAnimation();
    }

    public void hideSwitcher() {
        if (mCameraSwitch != null)
        {
            mCameraSwitch.setVisibility(View.GONE);
        }
        if (mCameraFlashModeSelectionView != null)
        {
            mCameraFlashModeSelectionView.setVisibility(View.GONE);
        }
    }

    public void hidePictureButton() {
    }

    public void showSwitcher() {

        // The switch button shows only with more than one camera and front camera support. The
        // flash selector shows whenever it exists.
        if (CameraDeviceManager.getInstance().getNumberOfCameras() > 1 && mSupportFrontCamera)
        {
            if (mCameraSwitch != null)
            {
                mCameraSwitch.setVisibility(View.VISIBLE);
            }
        }

        if (mCameraFlashModeSelectionView != null)
        {
            mCameraFlashModeSelectionView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        // Only logs, then hands the change to the default handling.
        ZebraUtils.DisplayInfo("CameraActivity onConfigurationChanged in config=" + config.toString());
        super.onConfigurationChanged(config);
    }

    @Override
    public void onPause() {
        super.onPause();


        // Location updates and the watermark data receiver stop while the activity is hidden.
        // onResume starts both again.
        LocationInfo.getInstance().stopLocListener();
        WatermarkDataObserver.getInstance().unregisterReceiver();

        // Pausing in state 0 outside the down strategy marks the camera for reopening on the next
        // resume.
        if (currentState == STATE_CAMERA_VIEW && !mIsDownStrategy)
        {
            isOpeningCamera = true;
        }
        // Being out of front stops checkTimer and collectDecibel from starting work.
        mIsActivityInFront = false;

        Logger.log(TAG, "CameraActivity onPause in");

        long start = CameraErrorLogger.currentTime();
        // Orientation and module pause only run after the first start. During the first start
        // nothing was resumed yet to pause.
        if (!mFirstStart)
        {
            CAMERA_START = false;
            if (mOrientationListener != null)
            {
                mOrientationListener.disable();
            }
            if (!mIsDownStrategy)
            {
                if (mCurrentModule != null)
                {
                    mCurrentModule.pause();
                }
            }

        }
        CameraErrorLogger.logCost("onPause", start);
        Logger.log(TAG, "CameraActivity onPause end");
        // The timer and decibel capture stop on every pause, including during the first start.
        stopTimer();
        stopCollectingDecibel();
        // The camera root is hidden on pause so its last frame does not show when the activity
        // comes back.
        View rootView = mFrame.findViewById(R.id.camera_app_root);
        if (null != rootView)
            rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getCameraRootView(){
    	// Returns the window's root view, not mFrame itself.
    	return mFrame.getRootView();
    }

    @Override
    public ShutterButton getShutterButton() {
        return mShutter;
    }

    @Override
    public void onResume() {
        Logger.e("TIMELOG", "TIMELOG CameraActivity onResume start time = " + System.currentTimeMillis());
        Logger.log(TAG, "CameraActivity [onResume].");
        t_onresume_start = System.currentTimeMillis();
        Logger.log(TAG, "onresume start t = " + t_onresume_start + " ; Thread name : " + Thread.currentThread().getName());
        long startTime = CameraErrorLogger.currentTime();
        super.onResume();
        // Deferred start work runs 2 seconds after resume so it does not slow the resume itself.
        mHandler.postDelayed(new WeatherRefreshRunnable(this), 2000);

        // Mirrors onPause: the location listener and data receiver come back on every resume.
        LocationInfo.getInstance().startLocListener();

        WatermarkDataObserver.getInstance().registerReceiver();
        // Set before checkTimer and collectDecibel below, which only start work while this is
        // true.
        mIsActivityInFront = true;
        Intent i = getIntent();
        // The network check happens only once per launch with extras, because newStartUp is
        // cleared right away.
        if (i!=null && newStartUp && i.getExtras()!=null){
        	newStartUp=false;
        	// If the dialog already exists, a receiver is registered here to watch connectivity
        	// while it is shown. Otherwise the dialog is built only on the very first start.
        	if (connectionDlg != null ){
        		if (!Util.hasNetworkConnection(mContext)){
        			Logger.log(TAG, "CameraActivity [onResume] no network connection.");
        			connectionDlg.show();
        			netstateReceiver = new ConnectionCheckReceiver(this);
        			IntentFilter filter = new IntentFilter();
        			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        			registerReceiver(netstateReceiver, filter);
        		}
        	}else{
        		if (firstStart){
        			firstStart = false;
		        	try{
		        		if (!Util.hasNetworkConnection(mContext) ){
		        			Logger.log(TAG, "Network does Not connect!");
		        			initConnectionDialog();
		        			showConnectionDialog();
		        		}else{
		        			Logger.log(TAG, "Network Connection established!");
		        		}
		        	}catch(Exception e){
		        		Logger.logWithThrowable(TAG, "Error occured.", e);
		        	}
        		}
        	}
        }

        // These rotation getters are called with their results ignored. They are skipped in state
        // 1 and under the down strategy.
        if (!mIsDownStrategy && currentState != STATE_PREVIEW)
        {
            if(mCurrentModule != null) {
                if (mCurrentModule.isFrontCamera()) {
                    GlobalConfig.getFrontCameraRotate();
                } else {
                    GlobalConfig.getBackCameraRotate();
                }
            }
        }
        t_onresume_startmodule_start = System.currentTimeMillis();
        Logger.log(TAG, "onresume startmodule start t = " + t_onresume_startmodule_start + " ; Thread name : " + Thread.currentThread().getName());

        // Switching cameras is allowed again on every resume.
        mCanSwitchCamera = true;

        // The orientation listener and module resume only outside the first-start branch.
        // Exceptions are printed, and the rest of resume still runs.
        if (!mFirstStart)
        {
            try
            {
                CAMERA_START = true;
                if (mOrientationListener != null)
                {
                    mOrientationListener.enable();
                }
                if (!mIsDownStrategy)
                {
                    // State 1 keeps the module paused even though the activity is in front. In
                    // that state the top bar is also hidden below.
                    if (mCurrentModule != null && currentState != STATE_PREVIEW)
                    {
                        mCurrentModule.resume();
                    }
                }

                CameraErrorLogger.log(TAG, "onResume end");
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
        t_onresume_startmodule_end = System.currentTimeMillis();
        Logger.log(TAG, "onresume startmodule end t = " + t_onresume_startmodule_end + ", consume time : " + (t_onresume_startmodule_end - t_onresume_startmodule_start) + " ; Thread name : " + Thread.currentThread().getName());
        CameraErrorLogger.logCost("onResume", startTime);
        Logger.log(TAG, "CameraActivity [onResume] end");

        // The timer and decibel capture restart only when the current watermark needs them.
        checkTimer();

        collectDecibel();

        // In preview state the top bar controls stay hidden after coming back.
        if (currentState == STATE_PREVIEW && !mIsDownStrategy)
        {
            hideTopBar();
        }

        t_onresume_end = System.currentTimeMillis();
        Logger.log(TAG, "onresume end t = " + t_onresume_end + " , consume time : " + (t_onresume_end - t_onresume_start) + " ; Thread name : " + Thread.currentThread().getName());
        try
        {
            // Left buttons are re-enabled here, and any exception is caught because they may not
            // be created yet.
            mLeftBottomButton.setClickable(true);
            mLeftTopButton.setClickable(true);
            mLeftBottomButton.setEnabled(true);
            mLeftTopButton.setEnabled(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        Logger.e("TIMELOG", "TIMELOG CameraActivity onResume end time = " + System.currentTimeMillis());
    }

    private void initConnectionDialog() {
    	// Builds the dialog only. Showing it is left to onResume.
    	WirelessSettingsClickListener confirmListener = new WirelessSettingsClickListener(this);
    	DisconnectClickListener dismissListener = new DisconnectClickListener(this);
        connectionDlg = ZebraCustomDialog.newCustomDialog(getThisActivity()
                , this.getString(R.string.zebra_network_unavailable_title)
                , this.getString(R.string.zebra_network_unavailable_tips)
                , this.getString(R.string.zebra_try_connect_network)
		        , confirmListener
                , this.getString(R.string.zebra_continue_without_network)
                , dismissListener
        );
    }

    public void connectAnd2Camera() {
        Logger.log(TAG, "CameraActivity [ConnectAnd2Camera]");
        // Push data is read from DataManager, where initWithInputParam stored the pushsid, sceneid
        // and jmp_wmshop extras.
        String pushSid = DataManager.getInstance().getPushWatermarkSid();
        boolean isOpenShop = DataManager.getInstance().isPushOpenShop();
        String pushKeyName = DataManager.getInstance().getPushKeyName();

        String mUsingMaterialSid = null;
        String mUsingMaterialSidTmp = null;

        // Operation items can name a time-limited watermark. Both bounds are parsed with the
        // pattern yyyy-MM-dd HH:mm:ss.
        List<OpDataItem> list = DataManager.getInstance().getOpDataItems();
        if (list != null && list.size() != 0) {
            for (OpDataItem item : list) {
                long bgTime = Util.toMilliseconds(item.getBgTime(), "yyyy-MM-dd HH:mm:ss");
                long edTime = Util.toMilliseconds(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");

                // An item whose times both parse to 0 has no window and counts as the fallback
                // default. If there are several, the last one in the list wins.
                if (bgTime == 0 && edTime == 0)// 如果一个wm没有开始,结束时间则是默认的
                {
                    mUsingMaterialSidTmp = item.getWmId();
                    continue;
                }

                // The current time is read per item. For an item running from 10:00 to 12:00
                // today, a check at 11:00 selects it.
                long now = System.currentTimeMillis();
                Logger.log(TAG, "bgTime, edTime, now = " + bgTime + " , " + edTime + " , " + now);
                // Both bounds are exclusive, so an item that starts or ends exactly now is
                // skipped. The first matching item stops the loop.
                if (bgTime < now && edTime > now) {

                    // 有活动wm使用活动的wm
                    mUsingMaterialSid = item.getWmId();
                    break;
                }
            }
        }

        // The first built-in template is the default. It is replaced below, in order of priority,
        // by a pushed watermark, then an active timed one, then one with no time window.
        WatermarkDataManager.getInstance().currentTid = LocalTemplateManager.THEME_IDS[0];
        mWatermarkDataShowSid = LocalTemplateManager.TEMPLATE_KEYS[0][1];

        // A pushed watermark always wins. Its stored data is cleared only when the push is not
        // kept, so a shop-open push is handled again on a later start.
        if (!TextUtils.isEmpty(pushSid)) {
            mWatermarkDataShowSid = pushSid;
            //处理推送
            boolean result = dealWithPushRequest(isOpenShop, mWatermarkDataShowSid, pushKeyName);
            //结果为false时清空推送数据
            if (!result) {
                DataManager.getInstance().setPushWatermarkSid("");
                DataManager.getInstance().setPushKeyName("");
                DataManager.getInstance().setPushOpenShop(false);
            }
        } else if (!TextUtils.isEmpty(mUsingMaterialSid)) {
            mWatermarkDataShowSid = mUsingMaterialSid;
        } else if (!TextUtils.isEmpty(mUsingMaterialSidTmp)) {
            mWatermarkDataShowSid = mUsingMaterialSidTmp;
        }

        // MSG_INIT_CURRENT_SID goes out after the sid is chosen, so its handler sees the final value.
        mHandler.obtainMessage(MSG_INIT_CURRENT_SID).sendToTarget();

        Logger.log(TAG, "CameraActivity [connectAnd2Camera] mWatermarkDataShowSid = " + mWatermarkDataShowSid +
                " ; Thread name : " + Thread.currentThread().getName());
        Logger.log(TAG, "CameraActivity [connectAnd2Camera] mWatermarkDataShowSid = " + mWatermarkDataShowSid);
    }

    /**
     * The shop page gets the new watermark ids as a string list. The raw cast requires
     * getNewWatermarkSids to hold Strings.
     */
    private void gotoWatermarkShopActivity (int requestCode, Bundle bundle) {
        Intent bIntent = new Intent(getThisActivity(), ZebraEmbeddedWebActivity.class);
        // The shop page opens in the embedded web screen with the shop URL, and the extras of the
        // given bundle are merged in.
        bIntent.putExtra("URL", AddressUtil.URL_WATERMARK_SHOP);
        if (bundle != null) {
            bIntent.putExtras(bundle);
        }

        bIntent.putStringArrayListExtra("key_new_water_mark_sids", (ArrayList) DataManager.getInstance().getServerAddedSids());

        startActivityForResult(ZebraEmbeddedWebActivity.class, bIntent, requestCode);
        // The slide transition applies to this launch only.
        this.overridePendingTransition(R.anim.qcamer_zebra_right_in, R.anim.qcamer_zebra_left_out);
    }

    private boolean dealWithPushRequest(boolean isOpenShop, String mWatermarkDataShowSid, String pushKeyName) {
        boolean result = false; //为true时保留推送数据
        try {
            // Opening the shop returns true and keeps the push data. Applying a sid returns false,
            // so the caller clears it.
            if (isOpenShop) {
                Bundle bundle = new Bundle();
                bundle.putString("key_water_mark_item_id", mWatermarkDataShowSid);
                // True keeps the push data so the shop page can use it. The request code passed
                // here is the one gotoWatermarkShopActivity starts the shop with.
                result = true;
                gotoWatermarkShopActivity(CAMERA_TO_WATERMARKSHOP, bundle);
            } else if(!TextUtils.isEmpty(mWatermarkDataShowSid)){
                // The parameter hides the static field, so the field is set through this.
                this.mWatermarkDataShowSid = mWatermarkDataShowSid;
                initWatermarkData();

                if (!TextUtils.isEmpty(pushKeyName)) {
                    fromNotificationTag = true;
                    fromNotificationKeyName = pushKeyName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void reportStartUp() {
        // A report of type 1, 1 is queued with the launch mode as its referrer.
        ReportInfo info = ReportInfo.create(1, 1);
        info.setRefer(DataReport.getInstance().getLauchMode());
        DataReport.getInstance().report(info);
    }

    public boolean isDownStrategy() {
        // The forced setting from DataManager is the starting value, and the switch below may
        // override it.
        boolean isDown = DataManager.getInstance().isForceDownStrategy();

        // Result 0 turns the forced down strategy off. Results 1 to 4 turn it on, and 1 and 2 also
        // send a report. Any other value keeps the DataManager setting.
        switch (isDeviceSupport(getThisActivity())) {
            case 0:
                isDown = false;
                break;
            case 1:
                isDown = true;
                DataReport.getInstance().report(ReportInfo.create(10, 42));
                break;
            case 2:
                isDown = true;
                DataReport.getInstance().report(ReportInfo.create(10, 42));
                break;

            case 3:
                isDown = true;
                break;
            case 4:
                isDown = true;
                break;
        }
        // The blacklist is only checked when the device has not already been put on the down
        // strategy. Any exception leaves isDown false and the EXIF flag as it was.
        if (!isDown) {
        		try {
        			BlackList blacklist = new BlackList(getOutActivity());
        			mInblacklist = blacklist.isInBlackList();
        			IS_EXIF_DISABLE = blacklist.isInExifBlackList();
        			Logger.log(TAG, "blacklist = "+ blacklist);
        			if (mInblacklist) {
        				Logger.log(TAG, "IN BLACK LIST");
        				isDown = true;
        			} else {
        				Logger.log(TAG, "NOT IN BLACK LIST");
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
				}
        	}

        return isDown;
    }

    /**
     * This assumes the flash selector, switch and tips views are all created.
     */
    private void hideTopBar()
    {
        mCameraFlashModeSelectionView.setVisibility(View.GONE);
        mCameraSwitch.setVisibility(View.GONE);
        mTipsView.setVisibility(View.INVISIBLE);

    }

    // mOrientationStatus 0, 90. 180. 270
    private void freshTopBar() {
        int barheight = (int) getResources().getDimension(
                R.dimen.zebra_camera_top_bar_min_height);

        // Before the views exist there is nothing to lay out. The dimension is still read first,
        // even when the method returns early.
        if (mTopBar == null)
        {
            return;
        }
        // Only 0, 90, 180 and 270 are handled. Any other value leaves the layout as it is.
        switch (mOrientationStatus)
        {
            case 0:
            case 180:
                /** Top bar */
                RelativeLayout.LayoutParams topbarmPayams = (RelativeLayout.LayoutParams) mTopBar
                        .getLayoutParams();
                topbarmPayams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                        RelativeLayout.TRUE);
                topbarmPayams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                topbarmPayams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                // The portrait bar height comes from the minimum-height dimension read above.
                topbarmPayams.height = barheight;
                topbarmPayams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                mTopBar.setLayoutParams(topbarmPayams);

                /** tipscontainer **/
                RelativeLayout.LayoutParams tipscontparams = (RelativeLayout.LayoutParams) mTipContainer
                        .getLayoutParams();
                // Each addRule call here overwrites the rule left by the other orientation.
                // Passing 0 removes it, so dropping any of these zero rules leaves old anchors in
                // place after rotation.
                tipscontparams.addRule(RelativeLayout.BELOW, 0);
                tipscontparams.addRule(RelativeLayout.LEFT_OF,
                        R.id.right_part);
                tipscontparams.addRule(RelativeLayout.RIGHT_OF,
                        R.id.left_part);
                tipscontparams.addRule(RelativeLayout.ABOVE,
                        0);
                mTipContainer.setLayoutParams(tipscontparams);

                int picWidth;
                int picHeight;
                // A tips view with no drawable keeps its old size. Only a set image resizes the
                // slot to its intrinsic size.
                if (mTipsView.getDrawable() != null)
                {
                    picWidth = mTipsView.getDrawable().getIntrinsicWidth();
                    picHeight = mTipsView.getDrawable().getIntrinsicHeight();

                    LinearLayout.LayoutParams tipsViewparams = (LinearLayout.LayoutParams) mTipsView
                            .getLayoutParams();
                    tipsViewparams.height = picHeight;
                    tipsViewparams.width = picWidth;

                    mTipsView.setLayoutParams(tipsViewparams);
                }

                /** switcher **/

                LinearLayout.LayoutParams switcherparams = (LinearLayout.LayoutParams) mCameraFlashModeSelectionView
                        .getLayoutParams();
                mCameraFlashModeSelectionView.setLayoutParams(switcherparams);
                // The flash selector is told 0 degrees here and 90 in landscape.
                mCameraFlashModeSelectionView.setOrientationDegree(0);

                // setSwitchIcon and setLeftTopBtnBg get 0 here and 90 in the landscape case.
                setSwitchIcon(0);
                setLeftTopBtnBg(0);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTopRightPart
                        .getLayoutParams();
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                ((LinearLayout) mTopRightPart).setOrientation(LinearLayout.HORIZONTAL);

                mTopRightPart.setLayoutParams(layoutParams2);
                layoutParams2 = (RelativeLayout.LayoutParams) mTopleftPart
                        .getLayoutParams();
                layoutParams2
                        .addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                ((LinearLayout) mTopleftPart).setOrientation(LinearLayout.HORIZONTAL);
                mTopleftPart.setLayoutParams(layoutParams2);

                // Only the back button is checked for null, so the setting button must exist
                // whenever the back button does.
                if (mBackBtn != null) {
                    mBackBtn.setBackgroundResource(R.drawable.qcamer_zebra_left_btn_bg);
                    mSettingBtn.setBackgroundResource(R.drawable.qcamer_zebra_right_btn_bg);
                }
                break;
            case 90:
            case 270:
                /** Top bar **/
                RelativeLayout.LayoutParams topbarmPayams2 = (RelativeLayout.LayoutParams) mTopBar
                        .getLayoutParams();
                topbarmPayams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                topbarmPayams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                topbarmPayams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.TRUE);
                // Here the bar's thickness becomes its width, set 10 px less than the portrait
                // height.
                topbarmPayams2.width = barheight - 10;

                int bottombarHeight = mBottomBar.getHeight();
                if (bottombarHeight == 0)
                {
                    mBottomBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // Before the first layout pass getHeight() is still 0, so the bar is measured
                    // with UNSPECIFIED specs instead. Without this the top bar would take the full
                    // phone height and overlap the bottom bar.
                    bottombarHeight = mBottomBar.getMeasuredHeight();
                }
                Logger.log("dev_test", "### bottomBar = " + bottombarHeight);
                // In landscape the top bar becomes a vertical strip on the right whose length is
                // the phone height minus the bottom bar. For example, with a height of 1920 and a
                // bottom bar of 300, the strip is 1620 long.
                topbarmPayams2.height = mPhoneHeight - bottombarHeight;
                mTopBar.setLayoutParams(topbarmPayams2);

                setSwitchIcon(90);
                setLeftTopBtnBg(90);
                /** switcher **/
                RelativeLayout.LayoutParams switcherparams2 = (RelativeLayout.LayoutParams) mCameraFlashModeSelectionView
                        .getCurrentFlash().getLayoutParams();
                mCameraFlashModeSelectionView.getCurrentFlash().setLayoutParams(switcherparams2);
                mCameraFlashModeSelectionView.setOrientationDegree(90);

                /** tips **/
                if (mTipsView.getDrawable() != null)
                {
                    picWidth = mTipsView.getDrawable().getIntrinsicWidth();
                    picHeight = mTipsView.getDrawable().getIntrinsicHeight();

                    LinearLayout.LayoutParams tipsViewparams2 = (LinearLayout.LayoutParams) mTipsView
                            .getLayoutParams();
                    // Width and height swap because the tips image is shown turned by 90 degrees.
                    // A 200x60 drawable takes a 60-wide, 200-tall slot, and CENTER scale keeps it
                    // from being stretched to fit.
                    tipsViewparams2.height = picWidth;
                    tipsViewparams2.width = picHeight;

                    mTipsView.setScaleType(ImageView.ScaleType.CENTER);
                    mTipsView.setLayoutParams(tipsViewparams2);
                }

                /** right part **/

                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mTopRightPart
                        .getLayoutParams();
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.TRUE);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                ((LinearLayout) mTopRightPart).setOrientation(LinearLayout.VERTICAL);

                mTopRightPart.setLayoutParams(layoutParams3);

                /** left part **/
                layoutParams3 = (RelativeLayout.LayoutParams) mTopleftPart
                        .getLayoutParams();
                layoutParams3
                        .addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                ((LinearLayout) mTopleftPart).setOrientation(LinearLayout.VERTICAL);
                mTopleftPart.setLayoutParams(layoutParams3);

                /** tipscontainer **/
                RelativeLayout.LayoutParams tipscontparams2 = (RelativeLayout.LayoutParams) mTipContainer
                        .getLayoutParams();
                // In landscape the tips container sits between the left and right parts
                // vertically, not horizontally. The horizontal anchors are cleared for that
                // reason.
                tipscontparams2.addRule(RelativeLayout.BELOW,
                        R.id.left_part);
                tipscontparams2.addRule(RelativeLayout.LEFT_OF,
                        0);
                tipscontparams2.addRule(RelativeLayout.RIGHT_OF,
                        0);
                tipscontparams2.addRule(RelativeLayout.ABOVE,
                        R.id.right_part);
                mTipContainer.setLayoutParams(tipscontparams2);

                if (mBackBtn != null) {
                    mBackBtn.setBackgroundResource(R.drawable.qcamer_zebra_top_btn_bg);
                    mSettingBtn.setBackgroundResource(R.drawable.qcamer_zebra_bottom_btn_bg);
                }

                break;
        }
    }
	 
		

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
	      catch (Exception e) { e.printStackTrace();
	      }

	      ZebraToast.makeText(this.mContext, R.string.zebra_network_unavailable_tips, Toast.LENGTH_SHORT).show();
	    }
	      return hasConnection;
	  }

	  @Override
	  public void onStop()
	  {
	    Logger.d("CameraActivity", "CameraActivity onStop in");
	    // Timing is logged around the module stop and the base call.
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
	    // CAMERA_FROM_SELECTPHOTO_TO_CROP; an empty path or a missing file only shows a toast.
	    if ((intent != null) && (intent.getExtras() != null)) {
	      Logger.d("CameraActivity", "CameraActivity onCreate getpicfrommqq 2 ");
	      // The extra's key string is resolved through ZebraPluginProxy when the method runs, not
	      // fixed here.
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
	              Intent cropIntent = new Intent(getThisActivity(), PictureCropActivity.class);
	              cropIntent.putExtra("image_uri", Uri.fromFile(cameraPhoto));
	              cropIntent.putExtra("cancel_exit", true);
	              // The crop result comes back under CAMERA_FROM_SELECTPHOTO_TO_CROP, whose case
	              // enters preview when a path is returned.
	              startActivityForResult(PictureCropActivity.class, cropIntent, CAMERA_FROM_SELECTPHOTO_TO_CROP);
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
			// GalleryState.useDefaultBack chooses between the platform back handling and finishing
			// with RESULT_CANCELED. Under the down strategy nothing happens here.
			if(com.tencent.zebra.camera.gallery.state.GalleryState.useDefaultBack){
				super.onBackPressed();
			}
			else { 
				Logger.d("CameraActivity", "CameraActivity finish onBackPressed 1");
				finishWithFlag(RESULT_CANCELED, null);
		   }
		}
	      
	  }

	  final void hideCameraFor2Seconds()
	  {
	    // The root is hidden at once; ShowCameraRunnable is posted to run 2000 ms later on
	    // mHandler.
	    View root = this.mFrame.findViewById(R.id.camera_app_root);
	    if (root != null) {
	      Logger.d("CameraActivity", "Hide Camera!!!");
	      root.setVisibility(View.INVISIBLE);
	    }
	    mHandler.postDelayed(new ShowCameraRunnable(this), 2000L);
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
	    	// A back press during the preview switch still leaves flag true, so it is consumed and
	    	// does nothing.
	    	if(!jumping){
		        DataReport.getInstance().report(ReportInfo.create(3, 6));

		        // Read before the location fields are reset below, since the reset would hide
		        // whether a location was set.
		        boolean hadLocation = !TextUtils.isEmpty(DataManager.getInstance().getDisplayLocName());
		        DataManager.getInstance().setPicPathFromQzone("");
		        
		        DataManager.getInstance().setLastLatitude(0.0d);
		        DataManager.getInstance().setLastLongitude(0.0d);
		        DataManager.getInstance().setUserLocInfo((LocNameAndType) null);
		        if (hadLocation) {
		          DataManager.getInstance().setCachedLocName(null);
		        }
		        deleteSrcPhotoFile();
		        hideCameraFor2Seconds();
		        
		        Intent intent = new Intent();
		        // The current watermark index is sent back under OutPutCurrentIndex whenever this
		        // intent finishes the activity.
		        intent.putExtra("OutPutCurrentIndex", WatermarkDataManager.getInstance().getWatermarkNowIndex());
		        // isCancel is added only when the activity closes and hands this intent back.
		        if (this.existOnCancel) {
		          intent.putExtra("isCancel", true);
		        }

		        if (this.existOnCancel) 
		        {
		          if (DataManager.getInstance().isFromPhotoPlus())
		          {
		        	  ZebraPluginProxy.backToPhoto(getIntent(), getThisActivity());
		          }
		          else {
		            finishWithFlag(RESULT_CANCELED, intent);
		          }
		        }
		        else
		        {
		          // Without existOnCancel, back returns to the live camera.
		          changeToCameraState();
		        }
	    	}
	      }
	      else {
	    	// Outside preview state back always ends the activity with code EXIT_ZEBRA and releases the
	    	// watermark dictionary.
	    	Logger.d("CameraActivity", "CameraActivity finish BACKFROMTAKEPHOTO KEYCODE_BACK 1");
	    	finishWithFlag(EXIT_ZEBRA, null);
	    	// The dictionary is cleared after finish is requested, and the activity closes later.
	    	WaterMarkDictionary.getInstance().clear();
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
	    // Same routing as onKeyDown: the module first, then the base activity.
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
	    // isFlipping is the return value. Outside the down strategy with no switcher or module, it
	    // stays true and the event is consumed without being dispatched.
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
	    // Forwarded so the module can react to any key or touch.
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
	    // A decelerate factor of 1 slows the motion toward the end of the 200 ms.
	    this.mBottomBarAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mBottomBarAnimator.addUpdateListener(new BottomBarSlideListener(this));
	    
	    
	    this.mBottomBarAlphaAnimator = ValueAnimator.ofFloat(new float[] { 0.33F, 1.0F }).setDuration(200L);
	    this.mBottomBarAlphaAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mBottomBarAlphaAnimator.addUpdateListener(new BottomBarFadeListener(this));
	    
	    this.mTopBarAnimator = ValueAnimator.ofFloat(new float[] { -(marginTopValue + topBarHeight), 0.0F }).setDuration(200L);
	    this.mTopBarAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mTopBarAnimator.addUpdateListener(new TopBarSlideListener(this));
	    
	    this.mTopBarAlphaAnimator = ValueAnimator.ofFloat(new float[] { 0.33F, 1.0F }).setDuration(200L);
	    this.mTopBarAlphaAnimator.setInterpolator(new DecelerateInterpolator(1.0F));
	    this.mTopBarAlphaAnimator.addUpdateListener(new TopBarAlphaListener(this));
	   
	    // Only the top bar pair is started here through the set; the bottom bar animators are
	    // built but not started in this method.
	    this.mTopBarSet = new AnimatorSet();
	    this.mTopBarSet.play(this.mTopBarAnimator).with(this.mTopBarAlphaAnimator);
	    this.mTopBarSet.start();
	    // The bar is made visible as the set starts, so it appears from the off-screen offset at
	    // low alpha.
	    this.mTopBar.setVisibility(View.VISIBLE);
	  }

	  public View getShutterSwitcher() {
	    return this.mShutterSwitcher;
	  }

	  void startFromQzoneReport() {
	    Intent intent = getIntent();
	    if (intent != null) {
	      // A missing uin extra reads as 0, which skips the request.
	      this.uin = intent.getLongExtra("uin", 0L);
	      // The report is posted only for a positive uin, and 5000 ms later, using the credentials
	      // read from the intent here.
	      if (this.uin > 0L) {
	        this.vkey = intent.getByteArrayExtra("vkey");
	        this.a8 = intent.getByteArrayExtra("a8");
	        this.a8time = intent.getByteArrayExtra("a8time");
	        this.sid = intent.getStringExtra("sid");
	        mHandler.postDelayed(new QzoneRequestLauncher(this), 5000L);
	      }
	    }
	  }

	  protected void deleteTimeClockTime() {
	    Logger.d("WatermarkShow", "CameraActivity checkTimer DeleteTimeClockTime in null");
	    // Both stored clock values are cleared to null before a new timer starts.
	    DataManager.getInstance().setJumpToPreviewTime(null);
	    DataManager.getInstance().setLastShutButtonPressTime((String[])null);
	  }

	  public void saveTimeClockTime() {
	    // The date is stored as yyyy-MM-dd and the time as three two-character fields, so 9:05:03
	    // becomes "09", "05", "03".
	    DateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd");
	    String shootDate = dataFormatter.format(new Date());

	    DataManager.getInstance().setJumpToPreviewTime(shootDate);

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
	    
	    DataManager.getInstance().setLastShutButtonPressTime(timeStr);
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
	        
	        // The share call gets the picture path, the photo type and the copied extras. On
	        // success the activity ends with RESULT_OK and no data.
	        ZebraPluginProxy.forwardRecentActivity_forwardMessage(getOutActivity(), 0,
	                ZebraPluginProxy.getConstInt("TransfileUtile.TYPE_PHOTO"), null, uri.getPath(), true, true, extras);
	        
	        finishWithFlag(RESULT_OK, null);
	      }
	      catch (java.lang.Error e) {
	        e.printStackTrace();

	        Intent intent = new Intent();
	        intent.setData(uri);
	        intent.putExtra("image_path", picPath);
	        finishWithFlag(RESULT_OK, intent);
	      }
	    }
	    else if ((this.existOnCancel) && (DataManager.getInstance().isFromPhotoPlus()))
	    {
	      ArrayList<String> pathList = new ArrayList<String>();
	      pathList.add(picPath);
	      // In this branch the activity is not finished here.
	      ZebraPluginProxy.sendPhotoForPhotoPlus(getThisActivity(),getIntent(), pathList);
	    } else {
	      Intent intent = new Intent();
	      intent.setData(uri);
	      intent.putExtra("image_path", picPath);
	      finishWithFlag(RESULT_OK, intent);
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
	    intent.putExtra("USER_TEXT_CONTENT", DataManager.getInstance().getCurrentSidText());
	    intent.putExtra("SHARETOPIC", topic);
	    finishWithFlag(8273, intent);
	  }
	  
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
		        // The source save starts first, on its own thread. waitSaveSrcPhotoToSDCard lets
		        // later steps wait until it is done.
		        saveSrcPhotoToSDCard();
		        goToPreviewImageView();
		        goToPreviewButton(isPhotoSticker);
	
		        // All three guide flags are turned off and any visible guide is removed once a
		        // photo is taken.
		        setBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, false);
		        setBooleanPrefernce(GuideTagHelper.GUIDE2_TAG, false);
		        setBooleanPrefernce(GuideTagHelper.GUIDE3_TAG, false);

		        GuideTagHelper.clearGuide(mGuideRootView, mContext);
		        // State 1 is what onKeyDown treats as the preview state; it must be set before the
		        // background steps below start.
		        setCurrentViewState(STATE_PREVIEW);

		        isOpeningCamera = false;
		        // checkTimer and collectDecibel now see state 1, so they stop the clock timer and
		        // sound capture.
		        checkTimer();
		            collectDecibel();
		        // The final photo is composed on another thread and may finish after this method
		        // returns.
		        consPhoto();
		        Logger.i(TAG, "JumpToPreviewPhotoActivity end");

		        Logger.d("BENCHMARK", "[BENCHMARK] Shoot JumpToPreview End, time=" + System.currentTimeMillis());

		        // The camera frame is hidden last, after the preview views and buttons are shown,
		        // so the screen is not blank in between.
		        mFrame.setVisibility(View.INVISIBLE);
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
		  		// Deletion runs on a new thread. Any exception from starting it is printed and
		  		// followed by a gc request.
		  		new Thread(new SrcJpegDeleter(this)).start();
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
		    Watermark.getInstance().refreshData();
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
	          // A color of 0 is fully transparent, so no background shows around the fitted image.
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
	    // The switch and rotate icons are refreshed for the current orientation.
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

    public void setEnableedCancelBtn(boolean enable) {
        
    }
    
    protected void pressSaveButton()
    {
        Logger.debug("TIMELOG", "TIMELOG CameraActivity pressSaveButton start time = " + System.currentTimeMillis());
        // The saving flag makes repeated taps start only one save thread; it is never cleared
        // here, so the save task or the timeout must reset it.
        if (!saving)
        {
            saving = true;
            Logger.info(TAG, "The plugin works! URL:" + AddressUtil.METERIAL_ADDRESS);
            // The report carries the current watermark info.
            DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(3, 5));
            if (DataManager.getInstance().isDigitalMode())
            {
                ZebraPluginProxy.reportController_reportClickEvent("CliOper", "", "", "Pic_edit", "Send_digital", 0, 0, "", "", "","");
            }
            // The save starts before the dialog is shown, so a dialog failure below cannot stop
            // the save.
            savePhoto();
            try
            {
                mProgressDialog = ZebraProgressDialog.show(getThisActivity(), null, "正在保存", true, false);
            }
            catch (Exception e)
            {
                // Showing the dialog can throw, for instance when the window is gone;
                // mProgressDialog then stays null and later code must check for that.
                mProgressDialog = null;
                e.printStackTrace();
            }

            // save timeout message
            mHandler.sendEmptyMessageDelayed(SAVING_TIMEOUT, 10000);
        }
    }
    
    private void savePhoto()
    {
        // The thread reference is stored in mSaveThread before the thread starts.
        mSaveThread = new Thread(new SavePhotoTask(this));
        mSaveThread.start();
    }

    final void waitSaveSrcPhotoToSDCard()
    {
        // Blocks the calling thread until saveSrcPhotoBlocker is opened elsewhere; never call this
        // on the main thread, or the screen freezes until then.
        saveSrcPhotoBlocker.block();
    }

    /**
     * Returns true when saving must not go ahead, with the user already told why; false means the
     * card exists and has room.
     */
    final boolean judgeSdCardStatus()
    {
        if (!QPUtil.isSdCardExist())
        {
            Util.showToast(getThisActivity(), "未找到SD卡，请确认SD卡正常");
            return true;
        }
        if (!Util.hasEnoughSpace())
        {
            Util.showToast(getThisActivity(), "SD卡空间已满，请删除一些照片后再试");
            return true;
        }
        return false;
    }

    /**
     * 提示获取图片
     * 
     * @param requestCode
     */
    final void gotoSelectLocalPhotoActivity(int requestCode)
    {
        Logger.info("CameraActivity","CameraActivity onCreate getpicfrommqq cameraactivity gotoSelectLocalPhotoActivity in ");
        try
        {
            Logger.info("CameraMainActivity", "CameraMainActivity gotoSelectLocalPhotoActivity requestCode=" + requestCode);

            Intent intent = new Intent();
            // Any image type is accepted.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // createChooser is applied twice, so the chooser wraps another chooser; both use the
            // same title.
            Intent wrapperIntent = Intent.createChooser(intent, getResources().getString(R.string.zebra_choose_picture));

            getThisActivity().startActivityForResult(Intent.createChooser(wrapperIntent, getResources().getString(R.string.zebra_choose_picture)), requestCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // When no app can pick images, starting the chooser throws, and only a toast is shown.
            Util.showToast(getThisActivity(), "抱歉，无法选择本地图片");
        }
    }

    /**
     * 保存图片
     * 
     * @param btmp 需要保存的图片
     * @param outUri 目标uri，为空时写入媒体库新建
     * @param outFilePath 保存路径
     * @param loc 地点信息
     * @return 处理成功的图片路径
     */
    final String storeImage(Bitmap btmp, Uri outUri, String outFilePath, Location loc, int src_width, int src_height, int orientationInDegrees)
    {

        // Returns null, with no message, when the card is missing or full; callers must treat null
        // as a failure.
        if (!QPUtil.isSdCardExist() || !Util.hasEnoughSpace())
        {
            return null;
        }

        Uri uri = null;

        // A null outUri makes a new media store entry sized from the bitmap; otherwise the given
        // uri is overwritten.
        if (outUri == null)
        {
            // 原uri为空，将图片写入媒体库
            uri = ImageStorage.addImage(this.getContentResolver(), outFilePath, System.currentTimeMillis(), (int) btmp.getWidth(), (int) btmp.getHeight());
        }
        else
        {
            uri = outUri;
        }

        // 将图片写入媒体库
        boolean oko = ImageStorage.saveImage(getContentResolver(), uri, outFilePath, loc, orientationInDegrees, null, btmp, src_width, src_height);
        // The new picture is broadcast only when the write succeeded, so galleries never index a
        // half-written file.
        if (oko)
        {
            // 将照片广播出去
            Util.broadcastNewPicture(getThisActivity(), uri);
        }
        Logger.info("PreviewPhotoActivity", "PreviewPhotoActivity storeImage ok=" + oko);

        // The path comes from outFilePath, not from the uri; null means the write or the entry
        // creation failed.
        if (oko && (uri != null))
        {
            String fileName = ImageStorage.getImagePath(outFilePath);
            Logger.info("PreviewPhotoActivity", "PreviewPhotoActivity storeImage path=" + fileName);
            return fileName;
        }
        else
        {
            return null;
        }
    }

    /**
     * Runs the once-a-second timer only for the timeClock watermark while the activity is in front
     * and in camera mode (0); in every other case a running timer is stopped.
     */
    public void checkTimer()
    {
        String sid = WatermarkDataManager.getInstance().getCurrentSid();
        
        Logger.info(TAG, "checkTimer, isRunning:" +mIsTimmerRunning + "|" + "key:" + sid + "|" + "mIsActivityInFront:" + mIsActivityInFront);
        if ("timeClock".equals(sid) && mIsActivityInFront)
        {
            Logger.info(TAG, "checkTimer start...");
            if (currentState == 0)
            {
                if (!mIsTimmerRunning)
                {
                    startTimer();
                }
            }
            else
            {
                if (mIsTimmerRunning)
                {
                    stopTimer();
                }
            }
        }
        else
        {
            Logger.info(TAG, "checkTimer stop...");
            if (mIsTimmerRunning)
            {
                stopTimer();
            }
        }
    }
    
    /**
     * Builds a new collector only when none is running, so repeated calls do not start a second
     * capture. If the constructor throws, splEngine keeps its old value, which may be a stopped
     * collector that is then restarted.
     */
    private void startDecibelCollect()
    {
        if (splEngine==null || !splEngine.isCollecting())
        {
            try {
                splEngine = new DecibelCollector(mHandler,mContext); 
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (splEngine!=null)
            {
                splEngine.start();
                hasStartDbCollectOnce = true;
            }
        }
    }
    
    /**
     * Sound level is collected only for a watermark of type "db", with the activity in front and
     * in camera mode; otherwise collection stops.
     */
    public void collectDecibel()
    {
        String sid = WatermarkDataManager.getInstance().getCurrentSid();
        // getHandler gives null for an unknown sid, and that counts as a watermark without sound
        // level.
        WatermarkItem item = WatermarkDataManager.getInstance().getHandler(sid);
        if (mIsActivityInFront && item != null &&  item.type != null && item.type.compareTo("db") == 0 && currentState == 0)
        {
            startDecibelCollect();
        }
        else
        {
            stopCollectingDecibel();
        }
    }
    
    public void stopCollectingDecibel()
    {
        // The collector is stopped but kept, so startDecibelCollect can replace it later.
        if (splEngine!=null)
        {
            splEngine.stop();
        }
        
    }

    private void startTimer()
    {
        // Clears the old clock time before the new timer starts; the first tick comes after one
        // second, then one every second.
        deleteTimeClockTime();
        mTimeClockTimer = new Timer();
        mTimeClockTimer.schedule(new RefreshDataTask(this), 1000, 1000);
        mIsTimmerRunning = true;
    }

    /**
     * mIsTimmerRunning is static, so it is shared by all instances; it is cleared only when a
     * timer existed.
     */
    private void stopTimer()
    {
        if (mTimeClockTimer != null)
        {
            mTimeClockTimer.cancel();
            mTimeClockTimer = null;
            mIsTimmerRunning = false;
        }
    }
    
    final void finishWithFlag(final int flag, Intent it)
    {
        // This may be called off the main thread; a Handler needs a Looper on the calling thread,
        // so one is prepared first or the constructor throws.
        if (Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        
        Handler h = new Handler();
        // Schedules a follow-up two seconds after finish(); the handler is bound to whichever
        // thread called this method.
        h.postDelayed(new ReportAndCleanupTask(this), 2000);
        Intent data = it;
        if (data == null)
        {
            // With no intent passed in, the launching intent is reused as the result, so the
            // caller gets back its own extras plus load_from_third_app.
            data = getIntent();
        }
        data.putExtra("load_from_third_app", mLoadFromThirdApp);
        // setResult comes before finish, so the caller receives this code and data.
        setResult(flag, data);
        finish();
    }
    
    final void showRefreshSucceedTips()
    {
        Logger.info(TAG, "showRefreshSucceedTips");
        Date now = new Date();
        String time = mDateFormatter.format(now);
        // The success tip shows the time on a second line and hides itself after three seconds;
        // failure tips hide after two.
        this.setTipsView(mRefreshedSucceedText + "\n" + time, false, false, View.VISIBLE);
        if (mTipsView != null)
        {
            mTipsView.postDelayed(new HideRefreshSucceedTipsTask(this), 3000);
        }
    }
    
    final void showFailedTips(String tips)
    {
        // Failure tips are drawn without the refresh image and are hidden two seconds later.
        this.setTipsView(tips, false, true, View.VISIBLE);
        if (mTipsView != null)
        {
            mTipsView.postDelayed(new HideFailedTipsTask(this), 2000);
        }
    }
    
    final void showRefreshButton()
    {
        // The refresh text is drawn on the refresh image, and the click listener turns the tip
        // into a button.
        this.setTipsView(mRefreshText, true, true, View.VISIBLE);
        if (mTipsView != null)
        {
            mTipsView.setOnClickListener(new RefreshTipsClickListener(this));
        }
    }

    /**
     * canRefresh always draws on the refresh background; otherwise a background is used only when
     * topSpaceHeight is 0 or less, and the top bar is redrawn then.
     */
    private void setTipsView(String tips, boolean canRefresh, boolean toTop, int visible)
    {
        if(this.mTipsView!=null)
        {
            // The font size comes from a dimension resource, so it follows the screen density.
            int fontSize = (int)getResources().getDimension(R.dimen.zebra_top_bar_tip_size);
            Bitmap bp = null;
            
            if(canRefresh)
            {
                Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.qcamer_zebra_refresh);
                bp = ZebraUtils.makeTextBitmap(tips, bg, false, fontSize);
            }
            else if(topSpaceHeight <= 0)
            {
                // 顶部没有留白时，提示文字带背景
                Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.qcamer_zebra_refresh_tips_bg);
                bp = ZebraUtils.makeTextBitmap(tips, bg, toTop, fontSize);
            } 
            else
            {
                bp = ZebraUtils.makeTextBitmap(tips, null, toTop, fontSize);
            }
            this.mTipsView.setImageBitmap(bp);
            this.mTipsView.setVisibility(visible);
            
            if(topSpaceHeight <= 0)
            {
                freshTopBar();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent returnIntent)
    {
        Logger.info(TAG, "CameraActivity onActivityResult requestCode=" + requestCode + ";"+"resultCode=" + resultCode);
        switch (requestCode)
        {
            // Results for TAKE_PICTURE_CODE_FINISH are switched again on resultCode. Any code not
            // listed finishes the activity.
            case TAKE_PICTURE_CODE_FINISH:
                switch (resultCode)
                {
                    // A cancel from request TAKE_PICTURE_CODE_FINISH clears the watermark cache and
                    // marks the data not ready before finishing, so the next launch loads it again.
                    // The returned sid is kept in a static field and outlives this instance.
                    case RESULT_CANCELED:
                        WatermarkDataManager.getInstance().clearHandlers();
                        WatermarkDataManager.getInstance().setDataReady(false);
                        if (returnIntent != null)
                        {
                            mWatermarkDataShowSid = returnIntent.getStringExtra("OutPutCurrentIndex");
                            Logger.info(TAG, "CameraActivity onActivityResult RESULT_CANCELED mWatermarkDataShowSid=" + mWatermarkDataShowSid);
                        }
                        finish();
                        break;
                    // 8194 and RESULTCODE_MUST_EXIT do nothing.
                    case 8194:
                    case RESULTCODE_MUST_EXIT:
                        break;
                    case CAMERA_ERROR:
                        DataReport.getInstance().report(ReportInfo.create(10, 43));
                        ZebraToast.makeText(getThisActivity(), "相机模块异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        Logger.error(TAG, "CameraActivity 相机启动失败");
                        finish();
                        break;
                    case CAMERA_CREATE_PHOTO_FAIL:
                        DataReport.getInstance().report(ReportInfo.create(10, 43));
                        Logger.error(TAG, "CameraActivity 相机创建图片失败");
                        finish();
                        break;
                    case WATERMARK_AUTO_CANCEL:
                        finish();
                        break;
                    // Here CAMERA_FROM_SELECTPHOTO_TO_CROP arrives as a result code. It opens the
                    // crop screen for image_path and expects CROP_PICTURE back.
                    case CAMERA_FROM_SELECTPHOTO_TO_CROP:
                        if (returnIntent != null)
                        {
                            String photoPath = returnIntent.getStringExtra("image_path");
                            Logger.info(TAG, "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP photopath=" + photoPath);
                            Intent cropIntent = new Intent(getThisActivity(), PictureCropActivity.class);
                            cropIntent.putExtra("image_uri", Uri.fromFile(new File(photoPath)));
                            cropIntent.putExtra("load_from_third_app", mLoadFromThirdApp);
                            startActivityForResult(PictureCropActivity.class, cropIntent, CROP_PICTURE);
                        }
                        break;
                    case EXIT_ZEBRA:
                        finish();
                        break;
                    case CAMERA_ERROR_DOUBLE_OPEN:
                        Logger.error(TAG, "CameraActivity 重复打开相机");
                        // Set when the camera was opened twice; the restart is posted one second
                        // later, and if that fails the activity simply finishes.
                        SHOULD_KILL_PROCESS = true;
                        try
                        {
                            ZebraToast.makeText(getThisActivity(), "水印相机还未准备好，请再次启动水印相机", Toast.LENGTH_LONG).show();
                            mHandler.postDelayed(new RestartCameraTask(CameraActivity.this), 1000);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            finish();
                        }
                        break;
                    case RESULTCODE_CAMERA_FROM_CROP_TO_PREVIEW:
                        try
                        {
                            if (returnIntent != null)
                            {
                                File fileCropPhoto = null;
                                String savepicpath = returnIntent.getStringExtra("OutPutCropPhotoPath");
                                Logger.info(TAG, "CameraActivity onActivityResult CROP_PICTURE FINISHCROP_FROM_CROP_TO_PREVIEWPHOTO cropPhotoPath=" + savepicpath);
                                if (TextUtils.isEmpty(savepicpath))
                                {
                                    Util.showToast(getThisActivity(), "抱歉，处理图片失败");
                                }
                                else
                                {
                                    fileCropPhoto = new File(savepicpath);
                                    if (fileCropPhoto.exists())
                                    {
                                        // The cropped file replaces any cached bytes, so the next
                                        // preview reads from the uri and not from stale data.
                                        WatermarkDataManager.getInstance().cachedUri = Uri.fromFile(fileCropPhoto);
                                        WatermarkDataManager.getInstance().cachedBytes = null;
                                    }
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Util.showToast(getThisActivity(), "抱歉，处理图片失败");
                        }
                        break;
                    case RESULTCODE_BACK_TO_THIRD_APP:
                    {
                        // getExtras() is used without a null check, so a result of
                        // RESULTCODE_BACK_TO_THIRD_APP that carries no intent or no extras throws
                        // here; the caller must always send IMAGEPATH with this code.
                        String imagePath = returnIntent.getExtras().getString("IMAGEPATH");
                        Uri uri = Uri.fromFile(new File(imagePath));
                        Intent result = new Intent();
                        result.setData(uri);
                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    }
                    case RESULTCODE_BACK_TO_MOBILE_QQ:
                    {
                        // Same contract as RESULTCODE_BACK_TO_THIRD_APP: returnIntent and its
                        // extras must not be null, and IMAGEPATH must be set.
                        String imagePath = returnIntent.getExtras().getString("IMAGEPATH");
                        Logger.info(TAG, "QQ CameraActivity onActivityResult in RESULTCODE_BACK_TO_MOBILE_QQ in imagePath_qq="+imagePath);
                        Uri uri = Uri.fromFile(new File(imagePath));
                        Intent result = new Intent();
                        result.setData(uri);
                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    }
                    default:
                        finish();
                        break;
                }
                break;
            // The shop's result arrives under CAMERA_TO_WATERMARKSHOP, the code
            // dealWithPushRequest opened it with.
            case CAMERA_TO_WATERMARKSHOP:
                if (resultCode == RESULT_OK && returnIntent != null)
                {
                    // The watermark shop returns type and item ids; they must be stored before
                    // initWatermarkData reads them. refreshData runs for any result.
                    WatermarkDataManager.getInstance().currentTid = returnIntent.getStringExtra("typeId");
                    mWatermarkDataShowSid = returnIntent.getStringExtra("itemId");
                    initWatermarkData();
                    Logger.info(TAG, "CameraActivity onActivityResult CAMERA_TO_WATERMARKSHOP RESULTCODE_WATERMARKSHOP_TO_CAMERA_WITH_IDS mWatermarkDataShowTid=" + WatermarkDataManager.getInstance().currentTid);
                    Logger.info(TAG, "CameraActivity onActivityResult CAMERA_TO_WATERMARKSHOP RESULTCODE_WATERMARKSHOP_TO_CAMERA_WITH_IDS mWatermarkDataShowSid=" + mWatermarkDataShowSid);
                }
                refreshData();
                break;
            case CAMERA_FROM_SELECTPHOTO_TO_CROP:
                if (returnIntent != null && resultCode == RESULT_OK)
                {
                    String savepicpath = returnIntent.getStringExtra("OutPutCropPhotoPath");
                    Logger.info("CameraActivity", "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP savepicpath=" + savepicpath);
                    if (savepicpath != null)
                    {
                        // Switches to preview mode (1) before the photo is posted, so the loader
                        // draws into the preview state.
                        setCurrentViewState(STATE_PREVIEW);
                        // 设置预览图片
                        mHandler.post(new SelectedPhotoLoader(this, savepicpath));
                        
                    } else {
                        // No path came back, so the activity finishes and reports
                        // RESULTCODE_CAMERA_FROM_CROP_TO_PREVIEW to its caller.
                        finishWithFlag(RESULTCODE_CAMERA_FROM_CROP_TO_PREVIEW, null);

                    }
                }
                else
                {
                    // A cancelled or empty crop goes back to the same state the picker cancel
                    // uses; with existOnCancel the flow also returns to the caller.
                    if (mIsDownStrategy)
                    {
                        setCurrentViewState(STATE_PREVIEW);
                    }
                    else
                    {
                        setCurrentViewState(STATE_CAMERA_VIEW);
                    }
                    if (this.existOnCancel)
                    {
                        returnToQzone(null,null);
                    }
                }
                break;
            case JUMP_TO_LOCATION:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refreshData();
                }
                // Runs whatever the result code, so the location button is usable again even after
                // a cancel; mLocationBtn must already be bound.
                mLocationBtn.setClickable(true);
                break;
            case REQUEST_PREVIEW_TO_SHARE:
                break;
            case BACK_FROM_SYSTEMCAMERA:
                Logger.error(TAG, "back from SystemCamera, result code:" + resultCode + "|filename:" + tempFileName);

                // The captured picture is read from tempFileName, the fixed path set in onCreate.
                if (resultCode == RESULT_OK)
                {

                    BufferedInputStream is=null;
                    ByteArrayOutputStream buffer=null;
                    try
                    {

                        int bufferSize = 1024;
                        is = new BufferedInputStream(new FileInputStream(tempFileName));

                        buffer = new ByteArrayOutputStream(bufferSize);
                        byte[] tmp = new byte[bufferSize];
                        int size = 0;
                        // Copies the whole file into memory in 1024-byte chunks; the last read may
                        // return fewer bytes, so only the first size bytes of tmp are written.
                        while ((size = is.read(tmp)) != -1)
                        {
                            buffer.write(tmp, 0, size);
                        }
                        // The stream is closed here and again in finally; the second close is
                        // harmless and covers the path where read throws.
                        is.close();
                        byte[] pictureHex = buffer.toByteArray();
                        // The preview screen reads the image from cachedBytes, so they must be set
                        // before the jump; Uri.EMPTY is passed because the data travels in memory
                        // and not by uri.
                        WatermarkDataManager.getInstance().cachedBytes = pictureHex;
                        jumpToPreviewPhotoActivity(Uri.EMPTY, false);
                    }
                    catch (Exception e)
                    {
                        Logger.info(TAG, "Error caught while jump to preview.", e);
                    }
                    finally
                    {
                        try
                        {
                            if (is != null)
                                is.close();
                            if (buffer != null)
                                buffer.close();
                        }
                        catch (Exception e)
                        {
                            // Only cleanup failures land here; the stream copy above has already
                            // succeeded or failed, so nothing is left to undo.
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // The system camera was cancelled, so the watermark values are cleared before
                    // finishing.
                    WaterMarkDictionary.getInstance().clear();
                    finish();
                }
                break;
            case REQ_CAMERA_TO_HOMETOWN:
                if (resultCode == RESULT_OK)
                {                            
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refreshData();
                }
                break;
            case REQCODE_TO_QZONEOPENVIPACTIVITY:
                if (resultCode == RESULT_OK)
                {
                    // After an OK result, the save state is reset and marked confirmed before
                    // pressSaveButton runs the save again.
                    DataManager.getInstance().resetSaveState();
                    DataManager.getInstance().setSaveConfirmed(true);
                    pressSaveButton();
                }
                break;
            case CHOOSE_PICTURE:
                // When no intent comes back, the picker was dismissed, so the view falls back to
                // preview mode (1) under the down strategy and camera mode (0) otherwise.
                if (null != returnIntent)
                {
                    if (resultCode == RESULT_OK)
                    {
                        Uri selectedImage = returnIntent.getData();
                        // The picked uri goes to the crop screen. Its real path is stored as the
                        // photo path before that.
                        if (selectedImage != null)
                        {
                            String savepicpath = BitmapUtils.getRealPathFromUri(getThisActivity(), selectedImage);
                            DataManager.getInstance().setPhotoPath(savepicpath);
                            Intent cropIntent = new Intent(getThisActivity(), PictureCropActivity.class);
                            cropIntent.putExtra("image_uri", selectedImage);
                            startActivityForResult(PictureCropActivity.class, cropIntent, CAMERA_FROM_SELECTPHOTO_TO_CROP);
                        }
                        else
                            ZebraToast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.zebra_not_find_picture), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    if (mIsDownStrategy)
                    {
                        setCurrentViewState(STATE_PREVIEW);
                    }
                    else
                    {
                        setCurrentViewState(STATE_CAMERA_VIEW);
                    }
                }
                // Runs for every result of the picker, cancelled or not, so the two left buttons
                // never stay disabled; the try keeps a missing view from ending the activity.
                try
                {
                    mLeftBottomButton.setClickable(true);
                    mLeftTopButton.setClickable(true);
                    mLeftBottomButton.setEnabled(true);
                    mLeftTopButton.setEnabled(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case POI_LIST_REQUEST_CODE:
                if (resultCode == RESULT_OK)
                {                        
                    // getLastChosenLocInfo() is used without a null check, so a location must have
                    // been chosen before RESULT_OK comes back with this request code.
                    WaterMarkDictionary.getInstance().putDefault("placeOrCity",DataManager.getInstance().getLastChosenLocInfo().name);
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refreshData();
                    // Here the button is re-enabled only on RESULT_OK, unlike the JUMP_TO_LOCATION
                    // case above.
                    mLocationBtn.setClickable(true);
                }
                break;
            case PREVIEW_CAMERA_EDIT_TEXT_REQUEST_CODE:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refreshData();
                }
                break;
            case ANNIVERSARY_EDIT_REQUEST_CODE:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refreshData();
                }
                break;
            
            // Unknown request codes go to the base activity.
            default:
                super.onActivityResult(requestCode, resultCode, returnIntent);
                break;
        }

    }

    protected void ring(AudioManager am) {
        // Only a saved mode is applied, and ringmode keeps its value afterwards.
        if (ringmode != -1) {
            am.setRingerMode(ringmode);
        }
    }

    /**
     * 刷新天气和地址信息
     */
    final void refreshWeatherAndLocationInfo() {
        refreshWeatherAndLocationInfo(false);
    }

    /**
     * A user click always refreshes weather and location and shows the refreshing tip. An
     * automatic call refreshes only when the last refresh is old enough.
     */
    void refreshWeatherAndLocationInfo(boolean isUserClick) {
        if (isUserClick) {
            // The weather refresh, the refreshing tip and the location refresh run in the same
            // order on both paths. A visibility of 0 is View.VISIBLE.
            DataManager.getInstance().refreshWeatherInfo();
            setTipsView(mRefreshingText, false, true, 0);
            DataManager.getInstance().autoRefreshLoc();
        } else {
            // A value of -1 means no refresh has been recorded yet, so the automatic path
            // refreshes right away.
            long lastRefresh = DataManager.getInstance().getLastRefreshTime();
            Logger.log("zebra", "@@@ lastRefreshTime = "
                    + lastRefresh);
            // 距上次刷新超过 30 分钟才自动刷新
            if ((lastRefresh == -1L)
                    || (lastRefresh <= (System.currentTimeMillis() - 1800000L))) {
                // 1800000 ms is 30 minutes. For example, a refresh made 29 minutes ago is skipped,
                // and one made 31 minutes ago triggers a new refresh.
                DataManager.getInstance().refreshWeatherInfo();
                Logger.log("zebra", "@@@ setTipsView VISIBLE.");
                setTipsView(mRefreshingText, false, true, 0);
                DataManager.getInstance().autoRefreshLoc();
            }
        }
    }

    /**
     * Trims the edited text, cuts it to at most maxLength characters and saves it. It then stores
     * the text in the watermark dictionary under keyName and redraws the watermark.
     */
    final void updateTextLogicData(final String keyName, final EditText editText, final int maxLength) {
        String text = editText.getText().toString().trim();

        // Cutting happens after trimming. With maxLength 5, "  abcdefg " becomes "abcdefg" and
        // then "abcde".
        if (text != null && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }

        // The saved custom text never carries the "_$SUF$_" marker. Only the dictionary value gets
        // it.
        DataManager.getInstance().setCurrentSidText(text);

        // The editors cut the default value at this marker before showing it. This keeps the
        // marker out of what the user sees.
        text = text + "_$SUF$_";
        WaterMarkDictionary.getInstance().putDefault(keyName, text);

        // Only the single watermark is redrawn.
        Watermark.getInstance().refreshSingleData();
    }

    /**
     * 从 pos 起到末尾给文字着色，每个编辑状态只着色一次
     */
    final void changeTextColor(final CharSequence sequence, final int pos, final int color,
                               final EditText editText, final TextEditState editState) {
        // The flag lives in the TextEditState, so a second call with the same state leaves the
        // text unchanged.
        if (!editState.colorApplied) {
            editState.colorApplied = true;
            final SpannableString msp = new SpannableString(
                    sequence.toString());
            // setText moves the cursor, so the selection end is read first and restored
            // afterwards.
            final int start = editText.getSelectionEnd();
            // The colored span runs from pos to the end of the text. pos must lie within the text
            // length, or setSpan throws.
            msp.setSpan(new ForegroundColorSpan(color), pos, sequence
                    .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(msp);
            editText.setSelection(start);
        }
    }

    final void showTopBar(final boolean show) {
        if (mTopBar != null) {
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            mTopBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Shows the values of the current watermark as a list dialog. It shows nothing when there are
     * no items or the activity is not in front.
     */
    public void showFullScreenListChooser(final Context context, final Object keyName) {

        // The third guide is switched off whenever the user opens a chooser.
        disableShow3rdGuide();

        String mkeyName = (String) keyName;

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();
        String displayValue = DataManager.getInstance().getPairValue(sid,
                mkeyName);
        // Element 0 of the matched names is the dictionary key whose current value marks the
        // active item.
        String[] resetKeyName = Util.matchLogicKeyName(mkeyName);

        final ArrayList<ValueHolder> items = DataManager.getInstance()
                .getSceneItems(sid);

        // String.valueOf turns a missing value into the text "null".
        final String preActivateValue = String.valueOf(WaterMarkDictionary
                .getInstance().getValue(resetKeyName[0]));

        // The early return comes after the lookups above, so they still run for an empty item
        // list. No dialog is built in that case.
        if (items == null || items.size() == 0) {
            return;
        }

        // Tries the image name without its last four characters, then the full name inside the
        // watermark directory, then the bare name. It falls back to the bundled assets only when
        // all of these yield no bitmap.
        final StyleableDialog dialog = new StyleableDialog(context, 33);
        dialog.setTitleText(DataManager.getInstance().getPickerTitle(sid,
                mkeyName));

        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonStyle(1);
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setRightButtonListener(new CloseDialogClickListener(this, dialog));

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_list, null);

        final ListView listView = (ListView) content
                .findViewById(android.R.id.list);

        listView.setAdapter(new ChooserListAdapter(this, context, items,
                preActivateValue, dialog, context, displayValue));

        if (Util.hasGingerbread()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.setOnItemClickListener(new SceneItemClickListener(this, items, resetKeyName, dialog));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mContext.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_margin);
        params.leftMargin = 0;
        params.rightMargin = 0;

        dialog.addContentView(content, params);
        // The dialog is built in any case but shown only while the activity is in front.
        if (mIsActivityInFront) {
            dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
            dialog.show();
        }
    }

    /**
     * 解码水印项的预览图：依次尝试去掉扩展名的文件、原文件名、原路径，最后取 assets 中的图片
     */
    final Bitmap decodeBitmap(final ValueHolder value, final int sizeStyle) {
        Bitmap preview = null;
        InputStream is = null;
        try {
            // A null holder or image name gives null without touching the file system.
            if (value == null || value.getValue5Text() == null) {
                return null;
            }
            // This drops the last four characters, which matches a dot plus a three-letter
            // extension. For example, "frame.png" becomes "frame". A name shorter than four
            // characters throws, the catch below logs it, and the method returns null.
            String frontFrame = value.getValue5Text().substring(0,
                    value.getValue5Text().length() - 4);
            File file = new File(DataManager.WATERMARK_ROOT_PATH + File.separator
                    + value.getValue1Text() + File.separator + frontFrame);
            if (file.exists()) {
                preview = Util.decodeBitmap(file.getAbsolutePath(),
                        sizeStyle, sizeStyle);
            } else {
                file = new File(DataManager.WATERMARK_ROOT_PATH + File.separator
                        + value.getValue1Text() + File.separator
                        + value.getValue5Text());
                if (file.exists()) {
                    preview = Util.decodeBitmap(file.getAbsolutePath(),
                            sizeStyle, sizeStyle);
                } else {
                    preview = Util.decodeBitmap(value.getValue5Text(), sizeStyle,
                            sizeStyle);
                }
            }
            // Only a failed decode falls back to the asset path "zebrawatermark/<dir>/<image
            // name>".
            if (preview == null) {
                preview = Util.decodeAssetsBitmap(mContext,
                        "zebrawatermark/" + value.getValue1Text() + "/"
                                + value.getValue5Text(), sizeStyle,
                        sizeStyle);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return preview;
    }

    /**
     * Shows the values of the current watermark as a three-column grid of previews.
     */
    public void showFullScreenGridChooser(Context context, Object keyName) {
        disableShow3rdGuide();

        final StyleableDialog dialog = new StyleableDialog(context, 33);
        // The preview image size comes from the grid item dimension and is passed to the adapter.
        int previewWidth = context.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_item_image_size);

        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setRightButtonStyle(1);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final int padding = mContext.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_margin);
        Logger.log(TAG, "showWaterMarkChooser, margin:" + padding);

        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        params.bottomMargin = padding;

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_grid, null);

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();
        dialog.setTitleText(DataManager.getInstance().getPickerTitle(sid,
                String.valueOf(keyName)));

        final String[] resetKeyName = Util.matchLogicKeyName(String
                .valueOf(keyName));

        final ArrayList<ValueHolder> items = DataManager.getInstance()
                .getSceneItems(sid);

        final String preActivateValue = String.valueOf(WaterMarkDictionary
                .getInstance().getValue(resetKeyName[0]));

        final GridView listView = (GridView) content.findViewById(R.id.grid);

        final int columns = 3;
        listView.setNumColumns(columns);

        if (Util.hasGingerbread()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // This check comes after the title and adapter inputs are prepared. With no items, no
        // dialog is shown.
        if (items == null || items.size() == 0) {
            return;
        }

        // The cache holds one entry per item, so no cached entry is evicted while this dialog is
        // open. The dismiss listener receives the same cache.
        final LruCache logics = new LruCache(items.size());

        listView.setAdapter(new WatermarkGridAdapter(this, mContext, items,
                columns, preActivateValue, logics, previewWidth, dialog, context));
        listView.setOnItemClickListener(new CachedSceneItemClickListener(this, items, logics, resetKeyName, dialog));

        // 定位到当前选中的项
        int select = 0;
        for (final ValueHolder item : items) {
            // Null items and items with an empty value never match the active value.
            if (item == null ? false : TextUtils.isEmpty(item.getValue2Text()) ? false
                    : item.getValue2Text().equals(preActivateValue)) {
                break;
            }
            select++;
        }
        // If nothing matches, select ends equal to the size and no selection is set. With three
        // items and no match, select reaches 3.
        if (select < items.size()) {
            listView.setSelection(select);
        }

        dialog.setRightButtonListener(new DismissAndClearCacheListener(this, dialog, logics));

        dialog.addContentView(content, params);
        // Showing can throw if the window is no longer valid. The error is only logged.
        if (mIsActivityInFront) {
            try {
                dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog with the current long text on top and a list of preset texts for keyName
     * below it.
     */
    final void showLongTextChooser(final Context context, final Bundle args) {
        disableShow3rdGuide();

        final TextEditState state = new TextEditState(this);
        // A missing Bundle gives an empty key and an empty default value. Line breaks are removed
        // from the default value.
        final String keyName = args == null ? "" : args
                .getString("keyName");
        String defaultValue = args == null ? "" : (TextUtils.isEmpty(args
                .getString("defaultTxtValue")) ? "" : args
                .getString("defaultTxtValue").replaceAll("\n", ""));

        // Everything from the "_$SUF$_" marker onwards is cut off. For example, "Hello_$SUF$_"
        // becomes "Hello".
        final int lastIndex = defaultValue.indexOf("_$SUF$_");
        if (lastIndex != -1) {
            defaultValue = defaultValue.substring(0, lastIndex);
        }
        if (args != null) {
            // maxLen becomes the editing limit, and a missing key reads as 0.
            state.maxLength = args.getInt("maxLen");
            args.getInt("keyBoardType");
        }

        final int length = defaultValue.length() < 0 ? 0 : defaultValue.length();

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();

        // Preset texts stored for this key in the current watermark fill the list.
        final ArrayList<String> longTextList = WaterMarkDictionary.getInstance()
                .getList(sid, keyName);

        final StyleableDialog dialog = new StyleableDialog(context, 289);

        String indexLongTextStr = null;
        // Falls back to the generic long-text title when the category has no title.
        if (TextUtils.isEmpty(DataManager.getInstance().getPickerTitle(sid, keyName))) {
            indexLongTextStr = mContext.getString(
                    R.string.zebra_wm_chooser_long_text_title);
        } else {
            indexLongTextStr = DataManager.getInstance().getPickerTitle(sid, keyName);
        }

        dialog.setTitleText(indexLongTextStr);
        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonStyle(1);

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_long_text, null);

        final TextView textItem = (TextView) content.findViewById(R.id.text_item);
        final ListView listView = (ListView) content.findViewById(android.R.id.list);
        final FrameLayout container = (FrameLayout) content.findViewById(R.id.container);

        listView.setOnScrollListener(new ListScrollShadowListener(this, container));

        textItem.setText(defaultValue);

        textItem.setOnClickListener(new EditLongTextClickListener(this, context, indexLongTextStr, dialog, defaultValue, length,
                state, keyName));

        listView.setAdapter(new LongTextAdapter(this, context, longTextList));

        listView.setOnItemClickListener(new ChooserItemClickListener(this, longTextList, keyName, dialog));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.addContentView(content, params);

        dialog.setRightButtonListener(new HideDialogClickListener(this, dialog));

        if (mIsActivityInFront) {
            dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
            dialog.show();
        }
    }


    /**
     * Text editor dialog. Confirm and the editor action receive keyName and the limit, and the
     * watcher keeps the counter and the clear button in step while typing.
     */
    public void showTextEditor(final Context context, final Bundle args,
                               final Handler updateHandler) {
        disableShow3rdGuide();
        final TextEditState state = new TextEditState(this);

        final StyleableDialog dialog = new StyleableDialog(context, 530);
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_text_editor, null);
        final EditText editText = (EditText) content
                .findViewById(R.id.edit_text);
        final TextView tooltip = (TextView) content.findViewById(R.id.tooltip);
        final ImageView clearButton = (ImageView) content.findViewById(R.id.btn_clear);
        final ImageButton cancelButton = (ImageButton) content
                .findViewById(R.id.cancel);
        final ImageButton confirmButton = (ImageButton) content
                .findViewById(R.id.confirm);

        clearButton.setOnClickListener(new ClearTextClickListener(this, editText));

        // A Bundle without keyName gives null here, not an empty string.
        String keyName = args == null ? "" : args
                .getString("keyName");
        int inputType = -1;
        String defaultValue = "";

        // With a Bundle, "defaultTxtValue" must be present, because replace is called on it
        // directly.
        if (args != null) {
            inputType = args
                    .getInt("keyBoardType");
            defaultValue = args
                    .getString("defaultTxtValue")
                    .replace("\n", "");
            // A missing maxLen reads as 0, so any non-empty default shows its count in red over a
            // limit of 0.
            state.maxLength = args
                    .getInt("maxLen");
        }

        final int lastIndex = defaultValue.indexOf("_$SUF$_");
        if (lastIndex != -1) {
            defaultValue = defaultValue.substring(0, lastIndex);
        }

        int now = defaultValue.length();
        now = now < 0 ? 0 : now;
        // max is read before typing starts. The confirm and done listeners get this value, while
        // the watcher reads the shared state.
        int max = state.maxLength;

        // The counter reads "now/max". A default value longer than the limit shows its length in
        // red, for example 12 over a limit of 10.
        String noww = now + "";
        if (now > state.maxLength) {
            noww = "<font color=\"#E74C3C\">" + now + "</font>";
        }

        // 字数上限为 9999 时隐藏字数提示
        if ((state.maxLength == 9999)) {
            tooltip.setVisibility(View.INVISIBLE);
        } else {
            tooltip.setVisibility(View.VISIBLE);
            tooltip.setText(Html.fromHtml(noww + "/" + state.maxLength));
        }

        // keyBoardType 1 gives multi-line text and 3 gives multi-line numbers. Any other value,
        // including -1 when there is no Bundle, sets only the multi-line flag.
        switch (inputType) {
            case 1:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }

        editText.setText(defaultValue);
        // Shows at most 3 lines. The text length is not limited here.
        editText.setMaxLines(3);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.requestFocus();
        // Keyboard done and the confirm button both get keyName, the edit text, the limit and the
        // dialog.
        editText.setOnEditorActionListener(new TextEditDoneListener(this, keyName, editText, max, dialog));
        editText.addTextChangedListener(new TextCounterWatcher(this, state, editText, tooltip, clearButton));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this, dialog));
        confirmButton.setOnClickListener(new TextConfirmClickListener(this, keyName, editText, max, dialog));
        dialog.addContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setLeftButtonListener(new DismissDialogClickListener(this, dialog));
        dialog.setRightButtonListener(new SaveTextClickListener(this, keyName, editText, dialog));

        if (mIsActivityInFront) {
            try {
                dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCurrentViewState(int state) {
        // The only setter for currentState. It changes no views, so callers switch the UI
        // themselves.
        currentState = state;
    }

    public int getTopBarLayoutId() {
        // initUI and init inflate this layout into the top bar container.
        return R.layout.qcamer_zebra_camera_top_bar;
    }

    public int getBottomBarLayoutId() {
        return R.layout.qcamer_zebra_camera_bottom_bar;
    }

    public boolean subHandleMessage(Message msg) {
        // Always false here.
        return false;
    }

    /**
     * Walks the guide steps in order, first, second, then third, using the stored flags.
     * guideComeupIndex is the watermark index where the current guide first appeared, and -1 means
     * none.
     */
    public void showGuideLogic() {
        int index = WatermarkDataManager.getInstance().getWatermarkNowIndex();
        // Rotation to 90 ends whichever guide is showing and resets the index. A rotation back to
        // 0 takes neither branch and does nothing.
        if (!orientationChanged) {
            // Reaching index 0 marks the first guide as done and hides the second guide if it is
            // showing.
            if (index == 0) {
                setBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, false);
                if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE2_TAG) {
                    GuideTagHelper.clearGuide(mGuideRootView, mContext);
                    guideComeupIndex = -1;
                }
            } else if (getBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, true)) {
                // Moving to another non-zero index after the first guide appeared marks the second
                // guide as done.
                if (guideComeupIndex >= 0 && index > 0 && guideComeupIndex != index) {
                    setBooleanPrefernce(GuideTagHelper.GUIDE2_TAG, false);
                } else {
                    if (guideComeupIndex < 0) {
                        guideComeupIndex = index;
                    }
                }
            } else if (getBooleanPrefernce(GuideTagHelper.GUIDE2_TAG, true)) {
                // Moving to another watermark past index 1 ends the second guide. Otherwise the
                // guide is shown only in orientation 0.
                if (guideComeupIndex >= 0 && index > 1 && guideComeupIndex != index) {
                    setBooleanPrefernce(GuideTagHelper.GUIDE2_TAG, false);
                    GuideTagHelper.clearGuide(mGuideRootView, mContext);
                    guideComeupIndex = -1;
                } else {
                    if (guideComeupIndex < 0) {
                        guideComeupIndex = index;
                    }
                    if (mOrientationStatus == 0) {
                        GuideTagHelper.checkGuide2(mGuideRootView, mContext);
                    }

                }
            } else if (getBooleanPrefernce(GuideTagHelper.GUIDE3_TAG, true)) {
                if (mOrientationStatus == 0) {
                    setShow3rdGuide(index);
                }
            }
        } else if (orientationChanged && mOrientationStatus == 90) {
            guideComeupIndex = -1;
            if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE1_TAG) {
                setBooleanPrefernce(GuideTagHelper.GUIDE1_TAG, false);
            } else if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE2_TAG) {
                setBooleanPrefernce(GuideTagHelper.GUIDE2_TAG, false);
            } else if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE3_TAG) {
                setBooleanPrefernce(GuideTagHelper.GUIDE3_TAG, false);
            }
            GuideTagHelper.clearGuide(mGuideRootView, mContext);
        }
    }

    private void changeAudioStatus() {
        // Silence is applied only when the stored silent code is 1.
        if (GlobalConfig.getSilentCode() == 1) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            silent(am);
        }
    }

    /**
     * Restores the ringer mode saved by silent.
     */
    private void recoverAudioStatus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ring(am);
    }

    /**
     * Saves the current mode only when it is not already silent. This way ring restores the user's
     * own mode and not silent.
     */
    protected void silent(AudioManager am) {
        int ring = am.getRingerMode();
        if (ring != AudioManager.RINGER_MODE_SILENT) {
            ringmode = ring;
            am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    /**
     * Applies the value named by a notification to the current watermark. Both extras must be
     * present and mHandler must exist.
     */
    private void dealWithNotificationScene(Intent intent) {
        try {
            if ((intent == null) || (intent.getExtras() == null) || (mHandler == null)) {
                return;
            }
            if (intent.getExtras().containsKey("fromNotificationTag") && intent.getExtras().containsKey("fromNotificationKeyName")) {
                boolean fromNotification = intent.getBooleanExtra("fromNotificationTag", false);
                String fromNotificationKeyName = intent.getStringExtra("fromNotificationKeyName");
                if (fromNotification && !TextUtils.isEmpty(fromNotificationKeyName)) {
                    final int nowindex = WatermarkDataManager.getInstance().getWatermarkNowIndex();
                    // The pager moves to the current watermark before its items are searched.
                    Watermark.getInstance().getViewPager().setCurrentItem(nowindex);
                    final String sid = WatermarkDataManager.getInstance().getCurrentSid();
                    final List<ValueHolder> items = DataManager.getInstance().getSceneItems(sid);
                    if ((items == null) || (items.size() == 0)) {
                        return;
                    }
                    // Finds the logic key of the item whose value equals the notified value.
                    boolean b = false;
                    String defKey = "";
                    for (final ValueHolder valueHolder : items) {
                        if (valueHolder == null) {
                            continue;
                        }
                        if (fromNotificationKeyName.equals(valueHolder.getValue2Text())) {
                            defKey = valueHolder.getValue4Text();
                            b = true;
                            break;
                        }
                    }
                    if (b) {
                        // When the matched item has no logic key, the first non-empty matched name
                        // among the logic keys of this watermark is used.
                        if (TextUtils.isEmpty(defKey)) {
                            // getHandler(sid) is used without a null check, so a missing handler
                            // throws, and the catch at the end of the method ends it.
                            for (final String key : WatermarkDataManager.getInstance().getHandler(sid).logicKeys) {
                                final String[] logicKeyNames = Util.matchLogicKeyName(String.valueOf(key));
                                if (logicKeyNames != null && logicKeyNames.length > 0) {
                                    if (!TextUtils.isEmpty(logicKeyNames[0])) {
                                        defKey = logicKeyNames[0];
                                        break;
                                    }
                                }
                            }
                            WaterMarkDictionary.getInstance().putDefault(defKey, fromNotificationKeyName);
                            // The value is set as the default for the key and passed to
                            // removeWatermarkItem.
                            DataManager.getInstance().removeWatermarkItem(defKey, fromNotificationKeyName);
                            Watermark.getInstance().refreshSingleData();
                        } else {
                            WaterMarkDictionary.getInstance().putDefault(defKey, fromNotificationKeyName);
                            DataManager.getInstance().removeWatermarkItem(defKey, fromNotificationKeyName);
                            Watermark.getInstance().refreshSingleData();
                        }
                    } else {
                        // 当前水印中没有对应项，稍后交给 handler 处理
                        final Message newMsg = mHandler.obtainMessage(4104);
                        newMsg.obj = fromNotificationKeyName;
                        mHandler.sendMessageDelayed(newMsg, 1000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * commit writes the value synchronously, so a read right after it sees the new value.
     */
    final void setBooleanPrefernce(String pref, boolean value) {
        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getThisActivity());
        SharedPreferences.Editor editor = shares.edit();
        editor.putBoolean(pref, value);
        editor.commit();
    }

    private boolean getBooleanPrefernce(String pref, boolean value) {
        // A missing key gives the default passed in. Guide flags are read with a default of true,
        // which means the guide is still due.
        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getThisActivity());
        return shares.getBoolean(pref, value);
    }


    /**
     * Reports the camera as "1" for back, "0" for front and "-1" for unknown. A hidden switch
     * button counts as back, as does the fallback mode.
     */
    final void updateCameraInfo() {
        try {
            if (mCameraSwitch.getVisibility() == View.GONE || mCameraSwitch.getVisibility() == View.INVISIBLE) {
                DataReport.getInstance().setCamera("1");
            } else {
                if (mCurrentModule == null) {
                    DataReport.getInstance().setCamera("-1");
                } else {
                    if (mIsDownStrategy) {//降级方案时按后置上报
                        DataReport.getInstance().setCamera("1");
                    } else {
                        if (mCurrentModule.isFrontCamera()) {
                            DataReport.getInstance().setCamera("0");
                        } else {
                            DataReport.getInstance().setCamera("1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the state reports the camera as unknown.
            DataReport.getInstance().setCamera("-1");
            e.printStackTrace();
        }
    }

    protected void changeToTakePhotoUI() {
        if (null != mShutter) {
            mShutter.setVisibility(View.VISIBLE);
        }
        if (null != mLeftBottomButton) {
            mLeftBottomButton.setVisibility(View.VISIBLE);
        }
        if (null != mSavePhoto) {
            mSavePhoto.setVisibility(View.INVISIBLE);
        }
        if (null != mLeftTopButton) {
            mLeftTopButton.setVisibility(View.VISIBLE);
        }
        if (null != mRotatePictureBtn) {
            mRotatePictureBtn.setVisibility(View.GONE);
        }
        // The rotate label is only hidden when a top space exists. With topSpaceHeight 0 its
        // visibility is left as it was.
        if (null != mRotatePictureLabel && topSpaceHeight > 0) {
            mRotatePictureLabel.setVisibility(View.GONE);
        }

        // 图片预览
        if (null != mPreviewImageView) {
            mPreviewImageView.setVisibility(View.INVISIBLE);
        }

        // 拍照界面布局
        mTopRightPart.setVisibility(View.VISIBLE);
        mCameraFlashModeSelectionView.setVisibility(View.VISIBLE);

        // The switch button is only shown here, never hidden. It needs more than one camera and
        // front camera support.
        if (CameraDeviceManager.getInstance().getNumberOfCameras() > 1 && mSupportFrontCamera) {
            mCameraSwitch.setVisibility(View.VISIBLE);
        }
        // The album button gets the plain album icon and the library click listener.
        mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
        mLeftBottomButton.setOnClickListener(mLibraryClickListener);

        // The rest of the take-photo UI setup runs on a new thread, so it can finish after this
        // method returns.
        new Thread(new AlbumThumbLoadRunnable(this)).start();
        // The top bar is hidden as INVISIBLE.
        showTopBar(false);
    }

    /**
     * 切换到相机状态
     */
    public void changeToCameraState() {
        mFrame.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "Read Por Or Lan Param When Show Activity Changed: true");
        // The watermark is set to mirrored and to the current orientation before the preview
        // restarts.
        Watermark.getInstance().setMirrored(true);
        Logger.debug(TAG, "Src Orientation: " + mOrientationStatus);
        Watermark.getInstance().setFrameOffset(mOrientationStatus);
        Logger.debug(TAG, "View Status With Orientation: " + mOrientationStatus);
        Watermark.getInstance().setRotation(mOrientationStatus);
        Logger.debug(TAG, "Orientation Status: " + mOrientationStatus);
        Watermark.getInstance().onOrientationChanged(mOrientationStatus);

        Logger.debug(TAG, "Shot Orientateion: 0");
        Watermark.getInstance().layoutScale = 0;

        // Handlers are cleared before the preview restarts, so watermark items from the previous
        // state are not reused.
        WatermarkDataManager.getInstance().clearHandlers();
        // 采用下发策略
        {
            // In down-strategy mode this hands off to the system camera and returns early. In that
            // case no resources are released, the take-photo UI is not restored, and jumping and
            // the view state stay unchanged.
            if (mIsDownStrategy) {
                loadSystemCamera();
                return;
            } else {
                if (null != mCurrentModule) {
                    // Stopping before starting restarts the preview on the current module. With no
                    // module, nothing about preview happens.
                    mCurrentModule.stopPreview();
                    mCurrentModule.startPreview();
                }
            }
        }

        releaseRes();


        // 动画
        AnimationSet animationSet = new AnimationSet(false);
        // Both animations are identity transforms (0 to 0 degrees, scale 1 to 1) and the set is
        // never started, so it has no visible effect.
        RotateAnimation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(rotate);

        // 缩放动画
        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scale);

        changeToTakePhotoUI();

        // jumping is reset only after the UI is switched back. State 0 is the camera state checked
        // by isCameraInFront.
        jumping = false;
        // camera活动状态
        setCurrentViewState(STATE_CAMERA_VIEW);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        Logger.info("TIMELOG", "TIMELOG CameraActivity onWindowFocusChanged start time = " + System.currentTimeMillis() + ";hasFocus=" + hasFocus);
        Logger.debug(TAG, "CameraActivity [onWindowFocusChanged].");
        super.onWindowFocusChanged(hasFocus);

        // firstinwindows is cleared on any first call, focused or not. So the watermark data and
        // location runnables are posted only if the very first focus change is a gain. Every later
        // gain posts ShowFrameRunnable instead.
        if (firstinwindows) {
            if (hasFocus) {
                new Handler().post(new InitWatermarkDataRunnable(this));
                // The 50 ms delay makes location start run after the watermark data runnable
                // posted just before it on the same looper.
                new Handler().postDelayed(new StartLocationRunnable(this), 50);
                firstinwindows = false;
            }
            firstinwindows = false;
        } else {
            if (hasFocus) {
                new Handler().post(new ShowFrameRunnable(this));
            }
        }

    // This is sent on every focus gain, including the first, so mHandler must be set before the
    // window can first take focus.
    if (hasFocus) {
        mHandler.sendEmptyMessage(REFRESH_WM_DATA);
    }

        long hasFocusT = System.currentTimeMillis();
        Logger.debug(TAG, "zebra watermark startup show camera start time = " + hasFocusT + ";hasFocus=" + hasFocus);

        t_onwindow_end = System.currentTimeMillis();
        // t_oncreate_start is only read here. The logged consume time is relative to whatever
        // value it holds, and that is zero if nothing has assigned it.
        Logger.debug(TAG, "onWindowFocusChanged end t = " + t_onwindow_end + ", consume time = " + (t_onwindow_end - t_oncreate_start) + " ; Thread name : " + Thread.currentThread().getName());
        Logger.info("TIMELOG", "TIMELOG CameraActivity onWindowFocusChanged end time = " + System.currentTimeMillis() + ";hasFocus=" + hasFocus);

    }


    public void setShow3rdGuide(final int index) {
        if ("paragraph".equals(WatermarkDataManager.getInstance().getSidAt(index))) {
            WatermarkItem item = WatermarkDataManager.getInstance().getHandler("paragraph");
            if (item != null) {
                // Positions are scaled from a 320-unit-wide reference to the actual preview width.
                // For example, with previewWidth 640, p = 2, x = 320 + the item's left location,
                // and y = topSpaceHeight - 200 + the item view height.
                float p = (float)Watermark.getInstance().viewportWidth / 320f;
                int x = (int) (160 * p) + item.layout.getLeft();
                int y = topSpaceHeight - (int) (100 * p) + item.container.getHeight();
                GuideTagHelper.checkGuide3(mGuideRootView, getThisActivity(), x, y);
            }
        } else {
            // Leaving the paragraph watermark hides the guide only when the third guide is the one
            // showing, so other guides are left alone.
            if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE3_TAG) {
                GuideTagHelper.clearGuide(mGuideRootView, getThisActivity());
            }
        }
    }

    public void disableShow3rdGuide() {
        // The preference is written first so the guide stays off, and it is then hidden if it is
        // currently visible.
        setBooleanPrefernce(GuideTagHelper.GUIDE3_TAG, false);

        if (GuideTagHelper.currentGuideTag == GuideTagHelper.GUIDE3_TAG) {
            GuideTagHelper.clearGuide(mGuideRootView, getThisActivity());
        }
    }

    public void initUI() {
        long t_before_init = CameraErrorLogger.startTiming();
        // 判断是否支持前摄像头
        if (!com.tencent.zebra.camera.DeviceConfig.getInstance().hasFrontCamera()) {
            mSupportFrontCamera = false;
        }
        mBottomBar = (RelativeLayout) findViewById(R.id.bottom_bar_container);
        // 底部条view
        getLayoutInflater().inflate(getBottomBarLayoutId(), mBottomBar);
        mBottomBar.setVisibility(View.VISIBLE);

        // 下面是顶部条布局
        mTopBar = (RelativeLayout) findViewById(R.id.top_bar_container);
        getLayoutInflater().inflate(getTopBarLayoutId(), mTopBar);
        // The top bar starts invisible. Its height is set only when topSpaceHeight is nonzero.
        mTopBar.setVisibility(View.INVISIBLE);
        mShutterSwitcher = findViewById(R.id.camera_shutter_switcher);
        mShutter = (ShutterButton) findViewById(R.id.shutter_button);// 同时也拍照按钮
        mShutter.setVisibility(View.VISIBLE);
        mSavePhoto = (RotateTextView) findViewById(R.id.done_button);
        mSavePhoto.setVisibility(View.INVISIBLE);

        // 展示图片的view
        mPreviewImageView = (ImageView) findViewById(R.id.imageviewforpreview);
        mPreviewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPreviewImageView.setVisibility(View.INVISIBLE);

        // 预览的时候，占据左-右，上-下区域
        RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) mPreviewImageView.getLayoutParams();

        // The preview image view and mFrame get the same box (size, top margin, left margin), so a
        // captured image overlays the live preview exactly. mFrame must already be assigned before
        // this method runs.
        previewLayoutParams.width = Watermark.getInstance().viewportWidth;
        previewLayoutParams.height = Watermark.getInstance().viewportHeight;
        previewLayoutParams.topMargin = topSpaceHeight;
        previewLayoutParams.leftMargin = Watermark.getInstance().viewportOffsetX;
        mPreviewImageView.setLayoutParams(previewLayoutParams);

        setCameraViewPort(Watermark.getInstance().viewportWidth, Watermark.getInstance().viewportHeight);
        setCameraMarginTop(topSpaceHeight);

        // With no top space, the bar wrap gets a solid black background.
        if (topSpaceHeight == 0) {
            BottomBarWrap wrap = (BottomBarWrap) findViewById(R.id.bar_wrap);
            wrap.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) mFrame.getLayoutParams();
        // 预览的时候，占据左-右，上-下区域
        frameLayoutParams.height = Watermark.getInstance().viewportHeight;
        frameLayoutParams.width = Watermark.getInstance().viewportWidth;
        frameLayoutParams.topMargin = topSpaceHeight;
        frameLayoutParams.leftMargin = Watermark.getInstance().viewportOffsetX;
        mFrame.setLayoutParams(frameLayoutParams);

        // 底部条高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
        // The bottom bar gets bottomBarHeight, 0 included.
        params.height = bottomBarHeight;
        mBottomBar.setLayoutParams(params);

        if (topSpaceHeight != 0) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
            params1.height = topSpaceHeight;
            mTopBar.setLayoutParams(params1);
        }

        /** 引导提示 */
        mTipContainer = (LinearLayout) findViewById(R.id.tips_container);
        mCameraFlashModeSelectionView = (CameraFlashModeSelectionView) findViewById(R.id.camera_flash_slection);
        mTipsView = (RotateImageView) findViewById(R.id.hint_text);
        mTopRightPart = (ViewGroup) findViewById(R.id.right_part);
        mTopleftPart = (ViewGroup) findViewById(R.id.left_part);

        // 切换前后置摄像头
        initialCameraSwitch();
        // 地理位置展示
        initLocationBtn();
        // Flash mode starts at 0 every time the UI is initialised.
        mCameraFlashModeSelectionView.setFlashMode(0);
        CameraErrorLogger.logCost("CameraActivity init", t_before_init);
    }

    private boolean initWithInputParam() {
        boolean startWithImage = false; // 是否从其他APP带图过来
        if (null != getIntent() && null != getIntent().getExtras()) {
            Logger.debug("CameraActivity", "CameraActivity initWithInputParam intime="+getIntent().getExtras().getLong("mqq_camera_click_time"));

            /* 是否带图片过来打点 */

            if (getIntent().getExtras().containsKey("image_path") || getIntent().getExtras().containsKey("pic_path")) {
                /* 带图打点 */
                ZebraPluginProxy.reportController_reportClickEvent("CliOper", "", "", "Pic_edit", "Clk_digital", 0, 0, "", "", "", "");
                // Either extra marks a start with an image, even when its path is empty.
                // image_path is preferred over pic_path.
                DataManager.getInstance().setStartWithImage(true);

                String path = getIntent().getExtras().getString("image_path");
                if (!TextUtils.isEmpty(path)) {
                    DataManager.getInstance().setPhotoPath(path);
                    startWithImage = true;
                } else {
                    path = getIntent().getExtras().getString("pic_path");
                    if (!TextUtils.isEmpty(path)) {
                        DataManager.getInstance().setPhotoPath(path);
                    }

                    startWithImage = true;
                }
            } else {
                startWithImage = false;
            }
        }

        try {
            final Bundle b = this.getIntent().getExtras();

            if (null != b) {
                // A market of photocamera sets mIsDefaultCamera to 1 and any other market sets 0.
                // Without the key the field keeps its value.
                if (b.containsKey("market")) {
                    final String market = b.getString("market");
                    Logger.debug("zebra", "market ? " + market);
                    if (!TextUtils.isEmpty(market)) {
                        DataReport.getInstance().setMarket(market);
                    }
                    Logger.debug("CameraMainActivity", "CameraMainActivity initWithInputParam market=" + market);

                    if ("photocamera".equals(market)) {
                        // 这是拍照
                        mIsDefaultCamera = 1;
                    } else {
                        mIsDefaultCamera = 0;
                    }
                }

                if (b.containsKey("qq")) {
                    // A qq extra of another type reads as 0.
                    final long q = b.getLong("qq", 0);

                    DataReport.getInstance().setUin(q);
                    DataManager.getInstance().setUin(q);
                    Logger.debug("zebra", "PluginStatic.PARAM_UIN q ? " + q);
                }

                if (b.containsKey("self_nick")) {
                    final String self_nick = b.getString("self_nick");
                    Logger.debug("zebra", "self_nick ? " + self_nick);

                    if (!TextUtils.isEmpty(self_nick)) {
                        DataManager.getInstance().setSelfNick(self_nick);
                    }
                }

                if (b.containsKey("qq_face_file_path")) {
                    final String self_face_path = b.getString("qq_face_file_path");
                    Logger.debug("zebra", "qq_face_file_path ? " + self_face_path);

                    if (!TextUtils.isEmpty(self_face_path)) {
                        File head = new File(self_face_path);
                        // When the face file path names a file that doesn't exist, a head request
                        // is broadcast instead. This depends on the uin extras read before it,
                        // since getQQHead does nothing while the uin is 0.
                        if(head.exists()){
                            DataManager.getInstance().setQQFacePath(self_face_path);
                        } else {
                            getQQHead();
                        }
                    }

                }

                // pluginsdk_selfuin is read after qq and, when it parses, overwrites the uin set
                // from qq. A value that doesn't parse is logged and ignored, and the earlier uin
                // is kept.
                if (b.containsKey("pluginsdk_selfuin")) {
                    final String q = b.getString("pluginsdk_selfuin");
                    Logger.debug("zebra", "PluginStatic.PARAM_UIN ? " + q);
                    if (!TextUtils.isEmpty(q)) {
                        try {
                            long q_long = Long.parseLong(q);
                            DataReport.getInstance().setUin(q_long);
                            DataManager.getInstance().setUin(q_long);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                Logger.debug("zebra", "PluginStatic.PARAM_UIN af ? " + DataManager.getInstance().getUin() + ", "
                        + DataReport.getInstance().getUin());

                // sid
                String sid = getIntent().getStringExtra("qqsid");
                // qqsid and ha3 are stored as they are, null when absent.
                DataManager.getInstance().setQQSid(sid);

                // ha3
                byte[] ha3Bytes = getIntent().getByteArrayExtra("ha3");
                DataManager.getInstance().setHa3(ha3Bytes);

            }
        } catch (Exception e) {e.printStackTrace();}
        // These reads sit outside the try above, so they still run if that block threw. Missing
        // keys give null for strings and false for the boolean.
        final Bundle b = this.getIntent().getExtras();
        if (b != null) {

            DataManager.getInstance().setPushWatermarkSid(b.getString("pushsid"));
            Logger.debug(TAG, "PushSid ? " + b.getString("pushsid"));

            DataManager.getInstance().setPushKeyName(b.getString("sceneid"));
            Logger.debug(TAG, "PushSceneId ? "+ b.getString("sceneid"));

            DataManager.getInstance().setPushOpenShop(b.getBoolean("jmp_wmshop"));
            Logger.debug(TAG, "JmpToWmShop ? "+ b.getBoolean("jmp_wmshop"));

        }

        Bundle extras = this.getIntent().getExtras();
        // 通知栏推送进来的
        if(extras != null && extras.containsKey("notification_request")){
            // A present key holding a non-int value reads as 0. The launch mode is set either way.
            notificationRequestCode = extras.getInt("notification_request", 0);

            DataReport.getInstance().setLaunchMode("2");
        }

        return startWithImage;
    }


    public boolean isCameraInFront() {
        // True only while the activity is in front and the view state is 0, the camera state.
        return mIsActivityInFront
                && 0 == currentState;
    }

    @Override
    public Activity getCameraActivity() {
        return this;
    }

    @Override
    public RotateImageView getCameraSwitcher() {
        return mCameraSwitch;
    }

    @Override
    public void initSwitchControl(int cameraNo) {
        setSwitchIcon(cameraNo);
    }

    public void setCameraViewPort(int width, int height) {

    }

    public void setCameraMarginTop(int height) {

    }

    @Override
    public boolean isFrontCamera() {
        // With no current module this reports the back camera.
        return mCurrentModule != null ? mCurrentModule.isFrontCamera() : false;
    }

    @Override
    public void changeCameraLayout() {
        // Starts from the full screen size, and one side may be enlarged below.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ViewGroup mFragmentLayout = (ViewGroup) findViewById(R.id.camera_app_root);
        ViewGroup.LayoutParams layoutParams = mFragmentLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        // 按相机预览比例放大根布局，超出屏幕的一边撑开
        int previewHeight = (int)((float)Watermark.getInstance().viewportWidth/mCurrentModule.getPreviewWidth()*mCurrentModule.getPreviewHeight());
        // Each side is scaled by the preview aspect. With a 1080x1440 viewport and a 1920x1080
        // preview, the height becomes 607 and the width 2560. On a 1080x1920 screen with no gap
        // the height fits, so the width grows to 2560.
        int previewWidth = (int)((float)Watermark.getInstance().viewportHeight/mCurrentModule.getPreviewHeight()*mCurrentModule.getPreviewWidth());
        // Only one side is ever enlarged: the height if the scaled height overflows the space
        // below the top bar, otherwise the width if it overflows the screen. That side then
        // overhangs the screen, and the other side stays at the screen size set above.
        if(previewHeight > height - topSpaceHeight){
            ((FrameLayout.LayoutParams)(mFragmentLayout.getLayoutParams())).height = previewHeight;
        }else if(previewWidth > width) {
            ((FrameLayout.LayoutParams)(mFragmentLayout.getLayoutParams())).width = previewWidth;
        }
    }

    @Override
    public void finish() {
        // Completion broadcasts go out before the activity finishes.
        notifyDismissDlg();

        super.finish();
    }

    private void notifyDismissDlg() {
        // The same action is sent twice with the same apk but two different plugin names, so a
        // listener keyed on either name receives it.
        Intent i = new Intent();
        i.setAction("action_launch_completed");
        String apkName = "WaterMarkCamera.apk";
        String pluginName = "Photo+";
        Bundle data = new Bundle();
        data.putString("plugin_apk", apkName);
        data.putString("plugin_name", pluginName);
        i.putExtras(data);
        this.sendBroadcast(i);

        Intent i1 = new Intent();
        i1.setAction("action_launch_completed");
        String apkName1 = "WaterMarkCamera.apk";
        String pluginName1 = "水印相机";
        Bundle data1 = new Bundle();
        data1.putString("plugin_apk", apkName1);
        data1.putString("plugin_name", pluginName1);
        i1.putExtras(data1);
        this.sendBroadcast(i1);
    }

    /**
     * 更改摄像头切换按钮的内容描述
     */
    public void updateTalkBack() {
        // Exceptions are caught, so a null mCurrentModule or a missing switch view only leaves the
        // description unchanged.
        try {
            if(isFrontCamera()){
                mCameraSwitch
                        .setContentDescription("切换摄像头。你现在正在使用前置摄像头");
            } else {
                mCameraSwitch
                        .setContentDescription("切换摄像头。你现在正在使用后置摄像头");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getQQHead() {
        try {
            // A uin of 0 means none is known, and then no request is sent.
            if (0 != DataManager.getInstance().getUin()) {
                // The request and response actions must match. The receiver class below listens
                // for the response action.
                Intent intent = new Intent("com.tencent.qqhead.getheadreq");
                ArrayList<String> uinList = new ArrayList<String>();
                uinList.add(String.valueOf(DataManager.getInstance().getUin()));
                intent.putStringArrayListExtra("uinList", uinList);

                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void regQQHeadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qqhead.getheadresp");
        // This registers the field as it stands. It must be assigned before this call, and
        // unregistering needs a matching earlier registration.
        registerReceiver(mHeadBroadcastReceiver, intentFilter);
    }

    private void unregQQHeadReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that is caught and printed.
            unregisterReceiver(mHeadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    final void jumpToDownloadPkg(final Uri result) {
        // A null uri is ignored. A failure to start the viewer is logged, not thrown.
        if (null != result) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(result);
            try {
                mContext.startActivity(it);
            } catch (Exception e) {
                Logger.error("zebra_promotion_dialog", e.toString());
            }
        }
    }

    /**
     * Handles head responses. It walks uinList and headPathList in step, stores the first path
     * whose uin parses and equals the current uin, then redraws the watermark once. Index i reads
     * both lists, so headPathList must be at least as long as uinList, or that entry throws inside
     * the try and is skipped.
     */
    public class QQHeadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(CameraActivity.TAG, "headQQHeadBroadcast recvice onReceive");
            if (intent != null) {
                if ("com.tencent.qqhead.getheadresp".equals(intent.getAction())) {
                    ArrayList<String> uinList = intent.getExtras().getStringArrayList("uinList");
                    ArrayList<String> headPathList = intent.getExtras().getStringArrayList("headPathList");
                    if (uinList == null || headPathList == null) {
                        return;
                    }
                    boolean isListContains = false;
                    for (int i = 0; i < uinList.size(); i++) {
                        try {
                            String str = uinList.get(i);
                            Logger.debug(CameraActivity.TAG, "headQQHeadBroadcast recvice resp, uin=" + str + ", path=" + headPathList.get(i));
                            // Keeps only entries with a non-empty uin equal to DataManager's uin
                            // and a non-empty path. With uin 123, the entries ("456", a path) and
                            // ("123", "") are both skipped.
                            if (!(TextUtils.isEmpty(str) || Long.parseLong(str) != DataManager.getInstance().getUin() || TextUtils.isEmpty(headPathList.get(i)))) {
                                DataManager.getInstance().setHeadFilePath(headPathList.get(i));
                                isListContains = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isListContains) {
                        Watermark.getInstance().refreshSingleData();
                    }
                }
            }
        }
    }
}
