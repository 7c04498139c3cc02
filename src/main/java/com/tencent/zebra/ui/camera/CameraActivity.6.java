package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ImageStorage;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.audio.DecibelCollector;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraProgressDialog;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.ZebraUtils;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebrasdk.R;
import com.tencent.zebra.watermark.DensityUtil;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;

import cooperation.zebra.ZebraPluginProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity implements CameraListener
{
    public static final String TAG = CameraActivity.class.getSimpleName();
    public static boolean SHOULD_KILL_PROCESS = false;
    private Timer mTimeClockTimer;
    public static boolean mIsTimmerRunning;
    public static String mWatermarkDataShowSid = null;
    public static int topSpaceHeight = 0;
    protected boolean existOnCancel;
    protected RotateImageView mLocationBtn;
    public Handler mHandler;
    public RotateImageView mLeftTopButton;
    public RotateImageView mLeftBottomButton;
    RotateImageView mTipsView;
    private SimpleDateFormat mDateFormatter;
    private String mRefreshText;
    private String mRefreshedSucceedText;
    private boolean mLoadFromThirdApp;
    public int currentState = 0; // 0: CAMERA MODE, 1: PREVIEW MODE
    boolean mIsActivityInFront;
    public boolean mIsDownStrategy;
    private boolean hasStartDbCollectOnce;
    ProgressDialog mProgressDialog;
    Thread mSaveThread;
    public Context mContext;
    String tempFileName;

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
            mHandler.sendEmptyMessageDelayed(8261, 10000);
        }
    }
    
    private void savePhoto()
    {
        mSaveThread = new Thread(new SavePhotoTask(this));
        mSaveThread.start();
    }


    ConditionVariable saveSrcPhotoBlocker = new ConditionVariable();

    final void waitSaveSrcPhotoToSDCard()
    {
        // Blocks the calling thread until saveSrcPhotoBlocker is opened elsewhere; never call this
        // on the main thread, or the screen freezes until then.
        saveSrcPhotoBlocker.block();
    }

    boolean saving;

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
    
    private DecibelCollector splEngine;
    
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
            } catch (Exception e1) {
                e1.printStackTrace();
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
        mTimeClockTimer.schedule(new TimeClockTimerTask(this), 1000, 1000);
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
        h.postDelayed(new FinishDelayedTask(this), 2000);
        Intent data = it;
        if (data == null)
        {
            // With no intent passed in, the launching intent is reused as the result, so the
            // caller gets back its own extras plus load_from_third_app.
            data = getIntent();
        }
        data.putExtra("load_from_third_app", mLoadFromThirdApp);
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
        this.setTipsView(tips, false, true, View.VISIBLE);
        if (mTipsView != null)
        {
            mTipsView.postDelayed(new HideFailedTipsTask(this), 2000);
        }
    }
    
    final void showRefreshButton()
    {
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
            case 101:
                switch (resultCode)
                {
                    // A cancel from request 101 clears the watermark cache and marks the data not
                    // ready before finishing, so the next launch loads it again. The returned sid
                    // is kept in a static field and outlives this instance.
                    case RESULT_CANCELED:
                        WatermarkDataManager.getInstance().clearCache();
                        WatermarkDataManager.getInstance().setReady(false);
                        if (returnIntent != null)
                        {
                            mWatermarkDataShowSid = returnIntent.getStringExtra("OutPutCurrentIndex");
                            Logger.info(TAG, "CameraActivity onActivityResult RESULT_CANCELED mWatermarkDataShowSid=" + mWatermarkDataShowSid);
                        }
                        finish();
                        break;
                    case 8194:
                    case 8226:
                        break;
                    case 8196:
                        DataReport.getInstance().report(ReportInfo.create(10, 43));
                        ZebraToast.makeText(getThisActivity(), "相机模块异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        Logger.error(TAG, "CameraActivity 相机启动失败");
                        finish();
                        break;
                    case 8200:
                        DataReport.getInstance().report(ReportInfo.create(10, 43));
                        Logger.error(TAG, "CameraActivity 相机创建图片失败");
                        finish();
                        break;
                    case 8201:
                        finish();
                        break;
                    case 8212:
                        if (returnIntent != null)
                        {
                            String photoPath = returnIntent.getStringExtra("image_path");
                            Logger.info(TAG, "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP photopath=" + photoPath);
                            Intent cropIntent = new Intent(getThisActivity(), PictureCropActivity.class);
                            cropIntent.putExtra("image_path", photoPath);
                            cropIntent.putExtra("load_from_third_app", mLoadFromThirdApp);
                            startActivityForResult(PictureCropActivity.class, cropIntent, 8228);
                        }
                        break;
                    case 8215:
                        finish();
                        break;
                    case 8217:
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
                    case 8224:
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
                    case 8225:
                    {
                        // getExtras() is used without a null check, so a result of 8225 that
                        // carries no intent or no extras throws here; the caller must always send
                        // IMAGEPATH with this code.
                        String imagePath = returnIntent.getExtras().getString("IMAGEPATH");
                        Uri uri = Uri.fromFile(new File(imagePath));
                        Intent result = new Intent();
                        result.setData(uri);
                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    }
                    case 8227:
                    {
                        // Same contract as 8225: returnIntent and its extras must not be null, and
                        // IMAGEPATH must be set.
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
            case 8208:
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
            case 8212:
                if (returnIntent != null && resultCode == RESULT_OK)
                {
                    String savepicpath = returnIntent.getStringExtra("OutPutCropPhotoPath");
                    Logger.info("CameraActivity", "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP savepicpath=" + savepicpath);
                    if (savepicpath != null)
                    {
                        // Switches to preview mode (1) before the photo is posted, so the loader
                        // draws into the preview state.
                        setCurrentViewState(1);
                        // 设置预览图片
                        mHandler.post(new SelectedPhotoLoader(this, savepicpath));
                        
                    } else {
                        // No path came back, so the activity finishes and reports 8224 to its
                        // caller.
                        finishWithFlag(8224, null);

                    }
                }
                else
                {
                    // A cancelled or empty crop goes back to the same state the picker cancel
                    // uses; with existOnCancel the flow also returns to the caller.
                    if (mIsDownStrategy)
                    {
                        setCurrentViewState(1);
                    }
                    else
                    {
                        setCurrentViewState(0);
                    }
                    if (this.existOnCancel)
                    {
                        returnToQzone(null,null);
                    }
                }
                break;
            case 8213:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refresh();
                }
                // Runs whatever the result code, so the location button is usable again even after
                // a cancel; mLocationBtn must already be bound.
                mLocationBtn.setClickable(true);
                break;
            case 8233:
                break;
            case 8240:
                Logger.error(TAG, "back from SystemCamera, result code:" + resultCode + "|filename:" + tempFileName);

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
            case 8241:
                if (resultCode == RESULT_OK)
                {                            
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refresh();
                }
                break;
            case 8242:
                if (resultCode == RESULT_OK)
                {
                    DataManager.getInstance().resetSaveState();
                    DataManager.getInstance().setSaveConfirmed(true);
                    pressSaveButton();
                }
                break;
            case 8243:
                // When no intent comes back, the picker was dismissed, so the view falls back to
                // preview mode (1) under the down strategy and camera mode (0) otherwise.
                if (null != returnIntent)
                {
                    if (resultCode == RESULT_OK)
                    {
                        Uri selectedImage = returnIntent.getData();
                        if (selectedImage != null)
                        {
                            String savepicpath = DensityUtil.getPathFromUri(getThisActivity(), selectedImage);
                            DataManager.getInstance().setPhotoPath(savepicpath);
                            Intent mIntenttemp = new Intent(getThisActivity(), PictureCropActivity.class);
                            mIntenttemp.putExtra("image_uri", selectedImage);
                            startActivityForResult(PictureCropActivity.class, mIntenttemp, 8212);
                        }
                        else
                            ZebraToast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.zebra_not_find_picture), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    if (mIsDownStrategy)
                    {
                        setCurrentViewState(1);
                    }
                    else
                    {
                        setCurrentViewState(0);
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
            case 8274:
                if (resultCode == RESULT_OK)
                {                        
                    // getLastChosenLocInfo() is used without a null check, so a location must have
                    // been chosen before RESULT_OK comes back with this request code.
                    WaterMarkDictionary.getInstance().putDefault("placeOrCity",DataManager.getInstance().getLastChosenLocInfo().name);
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refresh();
                    // Here the button is re-enabled only on RESULT_OK, unlike the 8213 case above.
                    mLocationBtn.setClickable(true);
                }
                break;
            case 8275:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refresh();
                }
                break;
            case 8276:
                if (resultCode == RESULT_OK)
                {
                    if (Watermark.getInstance() != null)
                        Watermark.getInstance().refresh();
                }
                break;
            
            default:
                super.onActivityResult(requestCode, resultCode, returnIntent);
                break;
        }

    }

}
