package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.zebra.camera.BottomBarWrap;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.util.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ShutterButton;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebrasdk.R;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;

import cooperation.zebra.ZebraPluginProxy;
import java.io.File;
import java.util.ArrayList;

@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity
        implements CameraListener {

    public static final String TAG = CameraActivity.class.getSimpleName();

    // 状态位定义
    public int currentState = 0;

    // 存放view的结构

    /** 预览区域布局 */
    protected FrameLayout mFrame;
    /** 拍照以后的保存按钮  */
    protected RotateTextView mSavePhoto;
    /**  左上角的topbar点击的切换图片按钮 */
    protected RotateImageView mRotatePictureBtn;
    /** 左上角的topbar点击的切换图片按钮右边的文本  */
    protected RotateTextView mRotatePictureLabel;

    /** 显示提示信息的view  */
    RotateImageView mTipsView;
    /** 预览界面右上角的两个按钮（闪光灯、摄像头切换）区域布局  */
    ViewGroup mTopRightPart;
    /** 预览界面左上角区域布局  */
    ViewGroup mTopleftPart;
    /** Camera主界面底部最大的圆形按钮  */

    protected ShutterButton mShutter;
    protected View mShutterSwitcher;

    /** 展示图片的view  */
    ImageView mPreviewImageView = null;
    /** 闪光灯按钮位置打开Flash的view  */
    protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;
    /** 左下角的相册按钮  */
    public RotateImageView mLeftBottomButton;
    /** 切换摄像头的按钮  */
    protected RotateImageView mCameraSwitch;
    /** 左上角的按钮  */
    public RotateImageView mLeftTopButton;

    /** 你的手机是否支持前置摄像头  */
    private boolean mSupportFrontCamera = true;

    /**
     * Activity是否在前台
     */
    boolean mIsActivityInFront;

    /**
     * 程序是否降级启动原生相机
     */
    public boolean mIsDownStrategy;

    // UI上非相机 非 fragment的view，由activity处理的

    /** 底部条布局  */
    RelativeLayout mBottomBar = null;
    /** 顶部条布局  */
    RelativeLayout mTopBar = null;
    /** 显示引导提示的view  */
    private LinearLayout mTipContainer = null;
    /** 引导界面的根布局  */
    protected RelativeLayout mGuideRootView;
    /** market为photocamera时为1，否则为0  */
    private int mIsDefaultCamera;

    public static int topSpaceHeight = 0;
    public static int bottomBarHeight = 0;

    public int mOrientationStatus;

    public Handler mHandler;

    boolean jumping;
    boolean firstinwindows;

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
        mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
        mLeftBottomButton.setOnClickListener(mLibraryClickListener);

        // The rest of the take-photo UI setup runs on a new thread, so it can finish after this
        // method returns.
        new Thread(new TakePhotoUiRunnable(this)).start();
        showTopBar(false);
    }

    /**
     * 切换到相机状态
     */
    public void changeToCameraState() {
        mFrame.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "Read Por Or Lan Param When Show Activity Changed: true");
        Watermark.getInstance().setReadPorOrLandParam(true);
        Logger.debug(TAG, "Src Orientation: " + mOrientationStatus);
        Watermark.getInstance().setSrcOrientation(mOrientationStatus);
        Logger.debug(TAG, "View Status With Orientation: " + mOrientationStatus);
        Watermark.getInstance().setViewStatusOrientation(mOrientationStatus);
        Logger.debug(TAG, "Orientation Status: " + mOrientationStatus);
        Watermark.getInstance().setOrientationStatus(mOrientationStatus);

        Logger.debug(TAG, "Shot Orientateion: 0");
        Watermark.getInstance().shotOrientation = 0;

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
        setCurrentViewState(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        Logger.info("TIMELOG", "TIMELOG CameraActivity onWindowFocusChanged start time = " + System.currentTimeMillis() + ";hasFocus=" + hasFocus);
        Logger.debug(TAG, "CameraActivity [onWindowFocusChanged].");
        super.onWindowFocusChanged(hasFocus);

        // firstinwindows is cleared on any first call, focused or not. So the watermark data and
        // location runnables are posted only if the very first focus change is a gain. Every later
        // gain posts FocusRunnable instead.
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
                new Handler().post(new FocusRunnable(this));
            }
        }

    // This is sent on every focus gain, including the first, so mHandler must be set before the
    // window can first take focus.
    if (hasFocus) {
        mHandler.sendEmptyMessage(8231);
    }

        long hasFocusT = System.currentTimeMillis();
        Logger.debug(TAG, "zebra watermark startup show camera start time = " + hasFocusT + ";hasFocus=" + hasFocus);

        t_onwindow_end = System.currentTimeMillis();
        // t_oncreate_start is only read here. The logged consume time is relative to whatever
        // value it holds, and that is zero if nothing has assigned it.
        Logger.debug(TAG, "onWindowFocusChanged end t = " + t_onwindow_end + ", consume time = " + (t_onwindow_end - t_oncreate_start) + " ; Thread name : " + Thread.currentThread().getName());
        Logger.info("TIMELOG", "TIMELOG CameraActivity onWindowFocusChanged end time = " + System.currentTimeMillis() + ";hasFocus=" + hasFocus);

    }

    private long t_oncreate_start, t_onwindow_end;


    public void setShow3rdGuide(final int index) {
        if ("paragraph".equals(WatermarkDataManager.getInstance().getSidAt(index))) {
            WatermarkItem item = WatermarkDataManager.getInstance().getHandler("paragraph");
            if (item != null) {
                // Positions are scaled from a 320-unit-wide reference to the actual preview width.
                // For example, with previewWidth 640, p = 2, x = 320 + the item's left location,
                // and y = topSpaceHeight - 200 + the item view height.
                float p = (float)Watermark.getInstance().previewWidth / 320f;
                int x = (int) (160 * p) + item.layout.location[0];
                int y = topSpaceHeight - (int) (100 * p) + item.view.getHeight();
                GuideHelper.showParagraphGuide(mGuideRootView, getThisActivity(), x, y);
            }
        } else {
            // Leaving the paragraph watermark hides the guide only when the third guide is the one
            // showing, so other guides are left alone.
            if (GuideHelper.currentGuideKey == GuideHelper.thirdGuideKey) {
                GuideHelper.hideGuide(mGuideRootView, getThisActivity());
            }
        }
    }

    public void disableShow3rdGuide() {
        // The preference is written first so the guide stays off, and it is then hidden if it is
        // currently visible.
        setBooleanPrefernce(GuideHelper.thirdGuideKey, false);

        if (GuideHelper.currentGuideKey == GuideHelper.thirdGuideKey) {
            GuideHelper.hideGuide(mGuideRootView, getThisActivity());
        }
    }

    public void initUI() {
        long t_before_init = CameraErrorLogger.startTiming();
        // 判断是否支持前摄像头
        if (!CameraSettings.getInstance().isFrontCameraSupported()) {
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
        previewLayoutParams.width = Watermark.getInstance().previewWidth;
        previewLayoutParams.height = Watermark.getInstance().previewHeight;
        previewLayoutParams.topMargin = topSpaceHeight;
        previewLayoutParams.leftMargin = Watermark.getInstance().previewLeft;
        mPreviewImageView.setLayoutParams(previewLayoutParams);

        setCameraViewPort(Watermark.getInstance().previewWidth, Watermark.getInstance().previewHeight);
        setCameraMarginTop(topSpaceHeight);

        // With no top space, the bar wrap gets a solid black background.
        if (topSpaceHeight == 0) {
            BottomBarWrap wrap = (BottomBarWrap) findViewById(R.id.bar_wrap);
            wrap.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) mFrame.getLayoutParams();
        // 预览的时候，占据左-右，上-下区域
        frameLayoutParams.height = Watermark.getInstance().previewHeight;
        frameLayoutParams.width = Watermark.getInstance().previewWidth;
        frameLayoutParams.topMargin = topSpaceHeight;
        frameLayoutParams.leftMargin = Watermark.getInstance().previewLeft;
        mFrame.setLayoutParams(frameLayoutParams);

        // 底部条高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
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

    private int notificationRequestCode;

    private boolean initWithInputParam() {
        boolean startWithImage = false; // 是否从其他APP带图过来
        if (null != getIntent() && null != getIntent().getExtras()) {
            Logger.debug("CameraActivity", "CameraActivity initWithInputParam intime="+getIntent().getExtras().getLong("mqq_camera_click_time"));

            /* 是否带图片过来打点 */

            if (getIntent().getExtras().containsKey("image_path") || getIntent().getExtras().containsKey("pic_path")) {
                /* 带图打点 */
                ZebraPluginProxy.reportController_reportClickEvent("CliOper", "", "", "Pic_edit", "Clk_digital", 0, 0, "", "", "", "");
                DataManager.getInstance().setStartWithImage(true);

                String path = getIntent().getExtras().getString("image_path");
                if (!TextUtils.isEmpty(path)) {
                    DataManager.getInstance().setImagePath(path);
                    startWithImage = true;
                } else {
                    path = getIntent().getExtras().getString("pic_path");
                    if (!TextUtils.isEmpty(path)) {
                        DataManager.getInstance().setImagePath(path);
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

            DataManager.getInstance().setPushSid(b.getString("pushsid"));
            Logger.debug(TAG, "PushSid ? " + b.getString("pushsid"));

            DataManager.getInstance().setPushSceneId(b.getString("sceneid"));
            Logger.debug(TAG, "PushSceneId ? "+ b.getString("sceneid"));

            DataManager.getInstance().setJumpToWmShop(b.getBoolean("jmp_wmshop"));
            Logger.debug(TAG, "JmpToWmShop ? "+ b.getBoolean("jmp_wmshop"));

        }

        Bundle b1 = this.getIntent().getExtras();
        // 通知栏推送进来的
        if(b1 != null && b1.containsKey("notification_request")){
            notificationRequestCode = b1.getInt("notification_request", 0);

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

    public CameraModule mCurrentModule;
    public Context mContext;

    @Override
    public void changeCameraLayout() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        ViewGroup mFragmentLayout = (ViewGroup) findViewById(R.id.camera_app_root);
        ViewGroup.LayoutParams layoutParams = mFragmentLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        // 按相机预览比例放大根布局，超出屏幕的一边撑开
        int previewHeight = (int)((float)Watermark.getInstance().previewWidth/mCurrentModule.getPreviewWidth()*mCurrentModule.getPreviewHeight());
        int previewWidth = (int)((float)Watermark.getInstance().previewHeight/mCurrentModule.getPreviewHeight()*mCurrentModule.getPreviewWidth());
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

    /**
     * 头像获取
     */
    private QQHeadBroadcastReceiver mHeadBroadcastReceiver;

    private void getQQHead() {
        try {
            // A uin of 0 means none is known, and then no request is sent.
            if (0 != DataManager.getInstance().getUin()) {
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
        unregisterReceiver(mHeadBroadcastReceiver);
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

}
