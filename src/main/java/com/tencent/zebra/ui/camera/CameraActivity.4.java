package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraDeviceManager;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ShutterButton;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.ui.ZebraEmbeddedWebActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.BlackList;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraCustomDialog;
import com.tencent.zebra.util.ZebraUtils;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.OpDataItem;
import com.tencent.zebra.util.data.template.LocalTemplateManager;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
/**
 * 相机Action的活动,继承镜头数据交割接口
 */
public class CameraActivity extends ZebraBaseActivity implements CameraListener
{
    public static final String TAG = CameraActivity.class.getSimpleName();
    protected FrameLayout mFrame;

    protected ShutterButton mShutter;
    public boolean mIsDownStrategy;
    public CameraModule mCurrentModule;
    private long t_onresume_start;
    private long t_onresume_startmodule_start;
    private long t_onresume_startmodule_end;
    private long t_onresume_end;
    private CameraOrientationListener mOrientationListener;
    public static boolean isOpeningCamera = false;
    public static boolean CAMERA_START = false;
    /**
     * 当前选择 的是哪个水印
     */
    public static String mWatermarkDataShowSid = null;
    public static boolean IS_EXIF_DISABLE = false;

    public Context mContext;
    private boolean mFirstStart;
    boolean mIsActivityInFront;
    private boolean firstStart = true;
    public int currentState = 0;
    private boolean mSupportFrontCamera = true;
    boolean mCanSwitchCamera = true;
    private int mPhoneHeight;
    public Handler mHandler;

    public void hideUI() {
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
        ZebraUtils.DisplayInfo("CameraActivity onConfigurationChanged in config=" + config.toString());
        super.onConfigurationChanged(config);
    }

    @Override
    public void onPause() {
        super.onPause();


        LocationInfo.getInstance().stopLocListener();
        WatermarkDataObserver.getInstance().unregisterReceiver();

        // Pausing in state 0 outside the down strategy marks the camera for reopening on the next
        // resume.
        if (currentState == 0 && !mIsDownStrategy)
        {
            isOpeningCamera = true;
        }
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
        stopTimer();
        // The camera root is hidden on pause so its last frame does not show when the activity
        // comes back.
        View rootView = mFrame.findViewById(R.id.camera_app_root);
        if (null != rootView)
            rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getCameraRootView(){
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
        mHandler.postDelayed(new DelayedStartTask(this), 2000);

        LocationInfo.getInstance().startLocListener();

        WatermarkDataObserver.getInstance().registerReceiver();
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
        			netstateReceiver = new NetStateReceiver(this);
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
		        		Logger.log(TAG, "Error occured.", e);
		        	}
        		}
        	}
        }

        // These rotation getters are called with their results ignored. They are skipped in state
        // 1 and under the down strategy.
        if (!mIsDownStrategy && currentState != 1)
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
                    if (mCurrentModule != null && currentState != 1)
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

        checkTimer();

        collectDecibel();

        if (currentState == 1 && !mIsDownStrategy)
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
    	ConfirmListener confirmListener = new ConfirmListener(this);
    	DismissListener dismissListener = new DismissListener(this);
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
        String pushSid = DataManager.getInstance().getPushWatermarkSid();
        boolean isOpenShop = DataManager.getInstance().isPushOpenShop();
        String pushKeyName = DataManager.getInstance().getPushKeyName();

        String mUsingMaterialSid = null;
        String mUsingMaterialSidTmp = null;

        List<OpDataItem> list = DataManager.getInstance().getOpDataList();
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

        // Message 8272 is posted after the sid is chosen, so its handler sees the final value.
        mHandler.obtainMessage(8272).sendToTarget();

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
        bIntent.putExtra("URL", AddressUtil.URL_WATERMARK_SHOP);
        if (bundle != null) {
            bIntent.putExtras(bundle);
        }

        bIntent.putStringArrayListExtra("key_new_water_mark_sids", (ArrayList) DataManager.getInstance().getNewWatermarkSids());

        startActivityForResult(ZebraEmbeddedWebActivity.class, bIntent, 1004);
        this.overridePendingTransition(R.anim.qcamer_zebra_right_in, R.anim.qcamer_zebra_left_out);
    }

    private boolean dealWithPushRequest(boolean isOpenShop, String mWatermarkDataShowSid, String pushKeyName) {
        boolean result = false; //为true时保留推送数据
        try {
            if (isOpenShop) {
                Bundle bundle = new Bundle();
                bundle.putString("key_water_mark_item_id", mWatermarkDataShowSid);
                // True keeps the push data so the shop page can use it. The request code passed
                // here is not the one used by gotoWatermarkShopActivity, which always starts with
                // 1004.
                result = true;
                gotoWatermarkShopActivity(8208, bundle);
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
        ReportInfo info = ReportInfo.create(1, 1);
        info.setRefer(DataReport.getInstance().getLauchMode());
        DataReport.getInstance().report(info);
    }

    public boolean isDownStrategy() {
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

    protected boolean mInblacklist;


    ViewGroup mTopleftPart, mTopRightPart;

    RotateImageView mTipsView;

    RelativeLayout mBottomBar = null;
    RelativeLayout mTopBar = null;
    private LinearLayout mTipContainer = null;
    protected CameraFlashModeSelectionView mCameraFlashModeSelectionView;
    protected RotateImageView mCameraSwitch;

    RotateImageView mBackBtn;
    protected RotateImageView mSettingBtn;
    public RotateImageView mLeftBottomButton;
    public RotateImageView mLeftTopButton;
    private boolean newStartUp;
    NetStateReceiver netstateReceiver;
    Dialog connectionDlg;
    private boolean fromNotificationTag;
    private String fromNotificationKeyName;

    public int mOrientationStatus;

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
                mCameraFlashModeSelectionView.setOrientationDegree(0);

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
}
