package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.tencent.zebra.camera.BottomBarWrap;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ShutterButton;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.DensityUtil;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity implements CameraListener
{
    public static boolean SHOULD_KILL_PROCESS = false;
    public static final String TAG;
    public static int topSpaceHeight = 0;
    public CameraModule mCurrentModule;
    protected FrameLayout mFrame;
    protected View.OnClickListener mOnClickListener;
    public int mOrientationStatus;
    protected ShutterButton mShutter;
    NetStateReceiver netstateReceiver;
    ImageView mPreviewImageView = null;
    public RotateImageView mLeftBottomButton;
    public RotateImageView mLeftTopButton;
    Bitmap mPhotoImage = null;
    Bitmap mThumbnail = null;
    public Handler mHandler;
    RotateImageView mBackBtn;
    protected RotateImageView mCameraSwitch;
    ProgressDialog mProgressDialog;
    ViewGroup mTopleftPart;
    ViewGroup mTopRightPart;
    private boolean mSupportFrontCamera = true;
    protected RotateImageView mLocationBtn;
    protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;
    protected RotateImageView mRotatePictureBtn;
    protected RotateTextView mRotatePictureLabel;
    protected RotateTextView mSavePhoto;
    protected RotateImageView mSettingBtn;
    RelativeLayout mBottomBar;
    RelativeLayout mTopBar;
    private LinearLayout mTipContainer;
    RotateImageView mTipsView;
    protected View mShutterSwitcher;

    private boolean mLoadFromThirdApp;
    private Handler mCameraHandler;

    protected RotateImageView mAlbumBorderButton;
    public boolean mIsDownStrategy;
    private boolean orientationChanged;
    boolean saving;
    static AtomicBoolean mCanExit = new AtomicBoolean(false);

    private void loadSystemCamera()
    {
        Intent intent;
        List<ResolveInfo> resInfo2;
        ResolveInfo target;

        // Never read afterwards; only resInfo2, the query result, decides which app is launched.
        List<ResolveInfo> resInfo = new ArrayList<ResolveInfo>();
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
        mHandler.postDelayed(new SystemCameraLauncher(this, target), 400);
    }

    @Override
    public void onDestroy()
    {
        Logger.info("CameraActivity", "CameraActivity onDestroy in");
        unregQQHeadReceiver();
        if (DataReport.getInstance().canStartReport())
        {
            DataReport.getInstance().sendReport();
        }

        if (mCurrentModule != null) {
            mCurrentModule.release();
        }
        try
        {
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
        stopCollectingDecibel();
        releaseRes();
        System.gc();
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
        this.mLeftBottomButton = ((RotateImageView)findViewById(R.id.album));
        AlbumLoadTask task = new AlbumLoadTask(this);
        new Thread(task).start();
        this.mLeftBottomButton.setOnClickListener(this.mOnClickListener);
    }

    public void init()
    {
        long startTime = CameraErrorLogger.currentTime();
        if(!com.tencent.zebra.camera.CameraSettings.getInstance().supportsFrontCamera())
            mSupportFrontCamera = false;

        mBottomBar = (RelativeLayout)findViewById(R.id.bottom_bar_container);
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
        l.width = Watermark.getInstance().viewWidth;
        l.height = Watermark.getInstance().viewHeight;
        // topSpaceHeight is the gap above the preview; both the preview image and the frame are
        // pushed down by it.
        l.topMargin = topSpaceHeight;
        l.leftMargin = Watermark.getInstance().viewLeftMargin;
        mPreviewImageView.setLayoutParams(l);
        this.setCameraViewPort(Watermark.getInstance().viewWidth, Watermark.getInstance().viewHeight);
        setCameraMarginTop(topSpaceHeight);

        // With no top gap the bottom bar wrapper is given a black background.
        if(topSpaceHeight == 0) {
            BottomBarWrap wrap = ((BottomBarWrap)this.findViewById(R.id.bar_wrap));
            wrap.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mFrame.getLayoutParams();
        params.height = Watermark.getInstance().viewHeight;
        params.width = Watermark.getInstance().viewWidth;
        params.topMargin = topSpaceHeight;
        params.leftMargin  = Watermark.getInstance().viewLeftMargin;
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
                    int c = CameraDeviceManager.getInstance().getCameraCount();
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

            this.mCameraSwitch.setOnClickListener(new CameraSwitchClickListener(this));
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
            this.mPhotoImage = DensityUtil.createBitmap(oldbmp, Integer.valueOf(0), Integer.valueOf(0),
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
        this.mLocationBtn = ((RotateImageView)this.findViewById(R.id.location_button));
        LocationClickListener locationClickListener = new LocationClickListener(this);
        this.mLocationBtn.setOnClickListener(locationClickListener);
    }



    public void setDelayRotate(int orientation) {
        // Rotation updates are ignored while a photo is being saved.
        if (saving) {
            return;
        }
        Watermark tempWatermark = Watermark.getInstance();

        if (null != tempWatermark)
        {
            tempWatermark.setOrientation(orientation);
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
        runOnUiThread(new RotatePictureRunnable(this));
    }

    static {
        TAG = CameraActivity.class.getSimpleName();
    }
}
