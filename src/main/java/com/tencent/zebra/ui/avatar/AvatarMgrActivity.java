/*
 * Lets the user choose, capture or remove the image used as an avatar or watermark background,
 * shown in two grids of square cells. A camera capture writes to a temp file whose path is kept
 * both statically and in preferences. The result comes back through onActivityResult and is sent
 * to AvatarCropActivity. A single photo picked through ZebraPluginProxy arrives in onNewIntent and
 * takes the same crop route. The crop result is stored by updatePickAvatarPath in DataManager and,
 * when a key name was passed in, in WaterMarkDictionary and preferences. Long-press, click and
 * scroll listeners in this package read the package-visible fields.
 */
package com.tencent.zebra.ui.avatar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.Util.BitmapSize;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.loadimage.ImageCacheParams;
import com.tencent.zebra.util.loadimage.ImageFetcher;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebrasdk.R;

import cooperation.zebra.ZebraPluginProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AvatarMgrActivity extends ZebraBaseActivity {
    /**
     * Package-visible so the listener classes in this package log under the same tag.
     */
    static final String     TAG = AvatarMgrActivity.class.getSimpleName();

    public static final String AVATAR_CACHE_DIR  = "avatar";
    /**
     * One private preferences file holds the temp capture path under KEY_TEMP_AVATAR_PATH, plus
     * the chosen path under whatever key name the caller supplied.
     */
    public static final String SHARE_PREFS_AVATAR_NAME = "avatar_prefs";
    /**
     * KEY_CROP_AVATAR_PATH and KEY_IS_IMG_CAPTURE are read from the crop result. KEY_CROP_IMG_PATH
     * and KEY_IS_IMG_CAPTURE are put on the intent that starts AvatarCropActivity.
     */
    public static final String KEY_CROP_AVATAR_PATH = "key_crop_avatar_path";
    public static final String KEY_TEMP_AVATAR_PATH = "key_temp_avatar_path";
    public static final String KEY_CROP_IMG_PATH = "key_crop_image_path";
    public static final String KEY_IS_IMG_CAPTURE = "key_is_capture_img";
    public static final String KEY_DEL_AVATAR_PATH = "key_del_avatar_path";
    /**
     * Names the WaterMarkDictionary entry and also the preferences key for the chosen path. When
     * it is empty or absent, every dictionary and preference write keyed by it is skipped.
     */
    public static final String KEY_AVATAR_KEY_NAME = "avatar_key_name";
    
    
    /**
     * When true, a successful crop reloads the grid and the activity stays open; otherwise the
     * activity finishes.
     */
    public static final String FLAG_IS_START_FROM_SETTING_PAGE = "flag_start_from_setting_page";
    
    /**
     * Request codes that onActivityResult uses to route each returning activity to its handler.
     */
    public static final int REQ_SYS_AVATAR_CAMERA_CAPTURE = 11;
    public static final int REQ_SYS_AVATAR_GALLERY_PICK = 12;
    public static final int REQ_SYS_AVATAR_TO_CROP = 13;
    /**
     * Message codes posted to mHandler; the two report codes are posted with a one-second delay
     * after a crop result.
     */
    public static final int MSG_SHOW_CANNOT_LOAD_TOAST = 110;
    public static final int MSG_REFRESH_AVATAR_VIEW = 111;
    public static final int MSG_REPORT_LOAD_LOCAL = 112;
    public static final int MSG_REPORT_LOAD_CAPTURE = 113;
    
    
    /**
     * The main grid's adapter is built with false and the hot grid's with true. Both stay
     * package-visible because the listeners read them.
     */
    AvatarAdapter mAdapter          = null;
    AvatarAdapter mHotAvatarsAdapter        = null;
   
    /**
     * One fetcher serves both adapters and decodes images at mItemSize, so it must be created
     * after mItemSize is computed.
     */
    ImageFetcher  mImageFetcher     = null;
    /**
     * Static, so the chosen path outlives a single activity instance; onCreate overwrites it only
     * when a key name is supplied.
     */
    static String mPickAvatarPath = null;
    /**
     * Static and also persisted by updateTempAvatarPath, because the static value can be lost
     * while the camera app is in front.
     */
    private static String mTempAvatarPath = null;
    private TitleBarView mTitleBar = null;
    private GridView     mGridView = null;
    private GridView     mHotAvatarsGridView =null;
   
    /**
     * 水印挂件背景图的SharedPreferences的key
     */
    private String mAvatarKeyName;
    
    private boolean mStartedFromSettingPage = false;
    
    private int mScreenWidth = 0;
    /**
     * Side length in pixels of each grid cell, worked out in onCreate from the screen width.
     */
    int mItemSize = 0;
    
    Handler mHandler = new AvatarMgrHandler(this);
    
    /**
     * Computes the cell size, sets up the image fetcher and the remembered paths, then attaches
     * adapters and listeners to both grids. The fetcher must exist before the adapters draw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "[onCreate] + Begin");

        setContentView(R.layout.qcamer_zebra_avatar_manager);

        Intent intent = getIntent();
        if(intent == null){
            finish();
        }
        
        
        mStartedFromSettingPage = intent.getBooleanExtra(FLAG_IS_START_FROM_SETTING_PAGE, false);
        mAvatarKeyName = intent.getStringExtra(KEY_AVATAR_KEY_NAME);

        Resources res = getResources();
        int columnNumber = res.getInteger(R.integer.avatar_gird_view_columns_num);
        int horizontalPadding = res.getDimensionPixelSize(R.dimen.avatar_grid_horizontal_padding);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        mScreenWidth = outMetrics.widthPixels;
        int totalSpace = horizontalPadding * (columnNumber + 1);
        // Integer division spreads the width left after columnNumber + 1 gaps; for example, width
        // 720, padding 10 and 4 columns give totalSpace 50 and (720 - 50) / 4 = 167.
        mItemSize = (mScreenWidth - totalSpace) / columnNumber;
        Logger.info(TAG, "[onCreate] mScreenWidth = " + mScreenWidth + ", totalSpace = " + totalSpace + ", mItemSize = " + mItemSize);

        mAdapter    = new AvatarAdapter(this,this,false);
        mHotAvatarsAdapter = new AvatarAdapter(this,this,true);
        
        final ImageCacheParams cacheParams = new ImageCacheParams(getThisActivity(),
                AVATAR_CACHE_DIR);

        cacheParams.setMemCacheSizePercent(0.1f);

        mImageFetcher = new ImageFetcher(getThisActivity(), mItemSize);
        mImageFetcher.setLoadingImage(R.drawable.qcamer_zebra_avatar_default);
        mImageFetcher.addImageCache(cacheParams);
        mImageFetcher.setImageSize(mItemSize);

        SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME,
                Context.MODE_PRIVATE);

        if (preferences != null) {
        	// The chosen path is read from WaterMarkDictionary, not preferences, and only for a
        	// non-empty key name.
        	if (!TextUtils.isEmpty(mAvatarKeyName)) {
        		   mPickAvatarPath = (String) WaterMarkDictionary.getInstance().getValue(mAvatarKeyName);
        	}
            // The temp path is restored here so that a capture result arriving in a fresh instance
            // still finds its file.
            mTempAvatarPath = preferences.getString(KEY_TEMP_AVATAR_PATH, null);
            Logger.info(TAG, "[onCreate] mPickAvatarPath = " + mPickAvatarPath);
            Logger.info(TAG, "[onCreate] mTempAvatarPath = " + mTempAvatarPath);
        }

        Logger.info(TAG, "[onCreate] + End");
        
        
        
        mTitleBar = (TitleBarView)findViewById(R.id.avatar_manager_title_bar);
        if(mTitleBar != null) {
            mTitleBar.setRightButtonOnClickListener(new CloseClickListener(this));
        }
        
        mHotAvatarsGridView = (GridView)findViewById(R.id.avatar_hot_grid);
         
        // The hot grid gets item click and scroll listeners only; long press and deletion are
        // wired on the main grid alone.
        mHotAvatarsGridView.setAdapter(mHotAvatarsAdapter);
		mHotAvatarsGridView.setOnItemClickListener(new HotAvatarItemClickListener(this));
		mHotAvatarsGridView.setOnScrollListener(new HotAvatarScrollListener(this));
		
		mGridView = (GridView)findViewById(R.id.avatar_manager_grid);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AvatarItemClickListener(this));
		mGridView.setOnItemLongClickListener(new AvatarLongClickListener(this));
		mGridView.setOnScrollListener(new AvatarScrollListener(this));
        
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.info(TAG, "[onStart] + Begin");
        
        Logger.info(TAG, "[onStart] + End");
    }

    /**
     * Restarts fetcher work stopped in onPause and redraws both grids, picking up any change made
     * while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.info(TAG, "[onResume] + Begin");

        mImageFetcher.setExitTasksEarly(false);
        mAdapter.notifyDataSetChanged();  
        mHotAvatarsAdapter.notifyDataSetChanged();
        
        Logger.info(TAG, "[onResume] + End");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.info(TAG, "[onPause] + Begin");
        // Work is unpaused first so the early-exit flag is what stops pending loads. The flush
        // then writes cached images out before the activity leaves the foreground.
        mImageFetcher.setPauseWork(false);
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();

        Logger.info(TAG, "[onPause] + End");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.info(TAG, "[onStop] + Begin");
        
        Logger.info(TAG, "[onStop] + End");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(TAG, "[onDestroy] + Begin");

        // The cache is closed before it is cleared, and only if onCreate got far enough to build
        // the fetcher.
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
            mImageFetcher.clearCache();
        }
        Logger.info(TAG, "[onDestroy] + End");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.info(TAG, "[onSaveInstanceState] + Begin");

        Logger.info(TAG, "[onSaveInstanceState] + Begin");
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        Logger.info(TAG, "[onActivityResult] + Begin, requestCode = " + requestCode
                + ", resultCode = " + resultCode);

        // Only RESULT_OK triggers a handler; cancelled and other result codes, and unknown request
        // codes, are just logged.
        switch (requestCode) {
            case REQ_SYS_AVATAR_CAMERA_CAPTURE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    	Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_CAMERA_CAPTURE -> RESULT_OK");
                    	handleCaptureBigAvatar();
                        break;
                    case Activity.RESULT_CANCELED:
                        Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_CAMERA_CAPTURE -> RESULT_CANCELED");
                        break;
                    default:
                        break;
                }
                break;
            case REQ_SYS_AVATAR_GALLERY_PICK:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_GALLERY_PICK -> RESULT_OK");
                        handleCaptureSmallAvatar(data);
                        break;
                    case Activity.RESULT_CANCELED:
                        Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_GALLERY_PICK -> RESULT_CANCELED");
                        break;
                    default:
                        break;
                }
                break;
            case REQ_SYS_AVATAR_TO_CROP:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_TO_CROP -> RESULT_OK");
                        handleCropAvatar(data);
                        break;
                    case Activity.RESULT_CANCELED:
                        Logger.info(TAG, "[onActivityResult] REQ_SYS_AVATAR_TO_CROP -> RESULT_CANCELED");
                        break;
                    default:
                        break;
                }
                break;
        }

        Logger.info(TAG, "[onActivityResult] + End");
    }
    
    
    
    
    /**
     * 剪切好新的头像
     */
    private void handleCropAvatar(Intent data) {
        // Handles the crop activity's result. The report message is picked by the capture flag and
        // posted before the saved file is checked, so it is sent even when no file exists. A null
        // intent does nothing.
        Logger.info(TAG, "[handleCropAvatar] + Begin");

        if (data != null) {
            String savePicPath = data.getStringExtra(KEY_CROP_AVATAR_PATH);
            boolean isCapture = data.getBooleanExtra(KEY_IS_IMG_CAPTURE, false);
            Logger.info(TAG, "[handleCropAvatar] savePicPath = " + savePicPath + ", isCapture = " + isCapture);
            
            if(isCapture) {
                mHandler.sendEmptyMessageDelayed(MSG_REPORT_LOAD_CAPTURE, 1000);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_REPORT_LOAD_LOCAL, 1000);
            }

            File image = new File(savePicPath);
            // Only a crop whose output file exists is saved as the chosen avatar; otherwise the
            // grid and activity are left as they are.
            if (image.exists()) {
                updatePickAvatarPath(savePicPath);
                if(mStartedFromSettingPage) {
                    if(mAdapter != null) {
                        mAdapter.reloadItems();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    finish();
                }
            }
        }
        
        Logger.info(TAG, "[handleCropAvatar] + End");
    }
    
    /**
     * 缩略图完成【预览】
     */
    private void handleCaptureSmallAvatar(Intent data) {
        // Passes every extra of the returned intent, including the bitmap under "data", to
        // AvatarCropActivity unchanged. A null intent or null extras starts nothing.
        Logger.info(TAG, "[handleCaptureSmallAvatar] + Begin");
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();

            Bitmap avatar = (Bitmap) extras.get("data");
            Logger.warn(TAG, "[handleCaptureSmallAvatar] the mAvatarSmallBitmap width = " + avatar.getWidth());
            
            Intent cropIntent = new Intent(getThisActivity(), AvatarCropActivity.class);
            cropIntent.putExtras(extras);
            startActivityForResult(AvatarCropActivity.class,cropIntent, REQ_SYS_AVATAR_TO_CROP);
            Logger.info(TAG, "[handleCaptureSmallAvatar] + End");
        } else {
            Logger.warn(TAG, "[handleCaptureSmallAvatar] the intent or getData is null");
        }
    }

    /**
     * 原图完成【裁切】
     */
    private void handleCaptureBigAvatar() {
        // Starts cropping the full-size image the camera wrote to the temp file. The result intent
        // is not read, because the output location was fixed in advance by the capture intent.
        Logger.info(TAG, "[handleCaptureBigAvatar] + Begin");
        Logger.info(TAG, "[handleCaptureBigAvatar] mTempAvatarPath = " + mTempAvatarPath);
        
        // If the static path was lost, the copy saved by updateTempAvatarPath in preferences is
        // used instead.
        if(TextUtils.isEmpty(mTempAvatarPath)){
            Logger.info(TAG, "[handleCaptureBigAvatar] mTempAvatarPath is empty, try to read from preferences");
            mTempAvatarPath = readTempAvatarPath();
        }
        Logger.info(TAG, "[handleCaptureBigAvatar] mTempAvatarPath = " + mTempAvatarPath);
        
        // With no path from either source the crop is not started, and the capture result is
        // dropped.
        if(!TextUtils.isEmpty(mTempAvatarPath)){
            Logger.info(TAG, "[handleCaptureBigAvatar] path="+mTempAvatarPath);
            Intent intent = new Intent(getThisActivity(), AvatarCropActivity.class);
            intent.putExtra(KEY_CROP_IMG_PATH, mTempAvatarPath);
            intent.putExtra(KEY_IS_IMG_CAPTURE, true);
            startActivityForResult(AvatarCropActivity.class, intent, REQ_SYS_AVATAR_TO_CROP);
        }
        Logger.info(TAG, "[handleCaptureBigAvatar] + End");
    }
    
    /**
     * Writes a non-empty path to the static field and DataManager's AVATAR_KEY. When a key name is
     * set, it also writes to WaterMarkDictionary's default and to preferences. An empty path
     * changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void updatePickAvatarPath(String path) {
        Logger.info(TAG, "[updatePickAvatarPath] + Begin");
        if (!TextUtils.isEmpty(path)) {
            mPickAvatarPath = path;
            DataManager.getInstance().saveSpecifiedPersonalInfo(DataManager.AVATAR_KEY, path);
            if (!TextUtils.isEmpty(mAvatarKeyName)) {
                //更新水印编辑时的背景图片路径
            	WaterMarkDictionary.getInstance().putDefault(mAvatarKeyName, path);
                SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME,
                        Context.MODE_PRIVATE);

                Editor editor = preferences.edit();
                editor.putString(mAvatarKeyName, path);
                // apply writes in the background and exists only from Gingerbread on; older
                // systems fall back to the blocking commit.
                if (Util.hasGingerbread()){
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        }
        Logger.info(TAG, "[updatePickAvatarPath] + End");
    }

    /**
     * Returns null when no key name was supplied or nothing is stored under it.
     */
    public String readPickAvatarPath() {
        String path = null;
        if (!TextUtils.isEmpty(mAvatarKeyName)) {
		    SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME, Context.MODE_PRIVATE);
		    path = preferences.getString(mAvatarKeyName, null);
        }
        return path;
    }
    /**
     * Removes only the preference entry; the static field, DataManager and WaterMarkDictionary
     * keep their values.
     */
    public void removePickAvatarPath() {
    	if (!TextUtils.isEmpty(mAvatarKeyName)) {
            SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME,
                    Context.MODE_PRIVATE);

            Editor editor = preferences.edit();
    		editor.remove(mAvatarKeyName);
            if (Util.hasGingerbread()){
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
    /**
     * Keeps the static field and preferences in step so that handleCaptureBigAvatar can recover
     * the path; an empty path is ignored.
     */
    public void updateTempAvatarPath(String tempAvatarPath) {
        if (!TextUtils.isEmpty(tempAvatarPath)) {
            mTempAvatarPath = tempAvatarPath;
            SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME,
                    Context.MODE_PRIVATE);

            Editor editor = preferences.edit();
            editor.putString(KEY_TEMP_AVATAR_PATH, tempAvatarPath);
            if (Util.hasGingerbread()){
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public String readTempAvatarPath() {
        SharedPreferences preferences = getSharedPreferences(SHARE_PREFS_AVATAR_NAME,
                Context.MODE_PRIVATE);
        return preferences.getString(KEY_TEMP_AVATAR_PATH, null);
    }

    /**
     * EXTRA_OUTPUT tells the camera app to save the full-size photo to the given file. A null file
     * leaves the app to pick its own output.
     */
    private Intent createCaptureIntent(File path) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (path != null) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));
        }
        return captureIntent;
    }
    
    /**
     * 拍照获取头像
     */
    public void chooseCameraCapture(){
        // The temp file is created and persisted before any camera app is launched, so the path is
        // available when the result returns.
        List<Intent> cameraIntents = new ArrayList<Intent>();
        try {
            // If creating the file throws, the capture is not started.
            mTempAvatarPath = Util.setUpAvatarFile(true);
            Logger.warn(TAG, "[chooseCameraCapture] mTempAvatarPath = " + mTempAvatarPath);
            updateTempAvatarPath(mTempAvatarPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        // Builds one intent per installed capture handler, each pinned to its package with
        // setPackage. The package named in the comparison is skipped, matched without regard to
        // case.
        List<ResolveInfo> res = getPackageManager().queryIntentActivities(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY);
        if (res != null) {
            File path = new File(mTempAvatarPath);
            for (ResolveInfo info : res) {
                Intent intent = createCaptureIntent(path);
                if (!info.activityInfo.packageName
                        .equalsIgnoreCase("com.tencent.zebra")) {
                    intent.setPackage(info.activityInfo.packageName);
                    cameraIntents.add(intent);
                }
            }
         }

         // The first intent becomes the chooser's main target and the rest go in
         // EXTRA_INITIAL_INTENTS; with three handlers, one is passed directly and two as extras.
         // An empty list shows a toast.
         if (cameraIntents.size() > 0) {
             // 氛围选择拍照程序
             Intent chooserIntent = Intent.createChooser(cameraIntents.remove(0), "请选择拍照程序");
             chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));
             startActivityForResult(chooserIntent, REQ_SYS_AVATAR_CAMERA_CAPTURE);
         } else {
             Logger.warn(TAG, "[onItemClick] no matching intent");
             ZebraToast.makeText(getThisActivity(), "没有安装相机程序", Toast.LENGTH_SHORT).show();
         }
    }
    
    
    /**
     * 从MQQ中获取照片
     */
    public void chooseGalleryPick(){

    	// Every bundle key is resolved at run time through ZebraPluginProxy.getConstString. The
    	// picker is set to single selection with a maximum of 1 and direct return. The chosen path
    	// is read back in onNewIntent, not onActivityResult.
    	Bundle mystartBundle = new Bundle();
		
		mystartBundle.putString(ZebraPluginProxy.getConstString("PhotoConst.INIT_ACTIVITY_CLASS_NAME"),
				                "com.tencent.cameraui.MqqCameraActivity");
		mystartBundle.putString(ZebraPluginProxy.getConstString("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME"),
				                "com.tencent.zebrasdk");
		mystartBundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_CALL_IN_PLUGIN"),true);
		mystartBundle.putString(ZebraPluginProxy.getConstString("PhotoConst.PLUGIN_NAME"),
			                    "WaterMarkCamera.apk");
		mystartBundle.putString(ZebraPluginProxy.getConstString("PhotoConst.PLUGIN_APK"),
				                "WaterMarkCamera.apk");
		
		mystartBundle.putString(ZebraPluginProxy.getConstString("PhotoConst.UIN"), 
				                String.valueOf(DataReport.getInstance().getUin()));
		mystartBundle.putInt(ZebraPluginProxy.getConstString("PhotoConst.MAXUM_SELECTED_NUM"), 1);
		mystartBundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_SINGLE_MODE"),true);
		/**
		 * 使用单选直接返回的方式
		 */
		mystartBundle.putBoolean(ZebraPluginProxy.getConstString("PhotoConst.IS_SINGLE_DERECTBACK_MODE"), true);
		
		ZebraPluginProxy.startPhotoList(getThisActivity(), mystartBundle);
        
    }
    
    /**
     * Each call starts a new thread running DeleteAvatarTask, so the file work is off the UI
     * thread and this method returns at once.
     */
    public void deleteAvatarIcon(String path) {
        Logger.debug(TAG, "[deleteAvatarIcon] + Begin, path = " + path);
        new Thread(new DeleteAvatarTask(this,path)).start();
        Logger.debug(TAG, "[deleteAvatarIcon] + End");
    }
    
    /**
     * Starts cropping a picked file only if Util.getBmpSize reports a positive height and width; a
     * 0 by 0 result posts MSG_SHOW_CANNOT_LOAD_TOAST instead. Unlike handleCaptureBigAvatar, no
     * capture flag is added to the crop intent.
     */
    public void handlePickAvatar(String AvatarPath) {
        Logger.info(TAG, "[handlePickAvatar] + Begin");
        Logger.info(TAG, "[handlePickAvatar] path = " + AvatarPath);

        if (TextUtils.isEmpty(AvatarPath)) {
            ZebraToast.makeText(getThisActivity(), getResources().getString(R.string.zebra_not_find_picture), Toast.LENGTH_LONG)
                    .show();
        } else {
            BitmapSize bmpSize = Util.getBmpSize(AvatarPath);
            Logger.info(TAG, "[handlePickAvatar] picture height = " + bmpSize.height + ", width = "
                    + bmpSize.width);
            if (bmpSize.height > 0 && bmpSize.width > 0) {
                Logger.info(TAG, "[handlePickAvatar] startActivityForResult to AvatarCropActivity");
                Intent intent = new Intent(getThisActivity(), AvatarCropActivity.class);
                intent.putExtra(KEY_CROP_IMG_PATH, AvatarPath);
                startActivityForResult(AvatarCropActivity.class,intent, REQ_SYS_AVATAR_TO_CROP);
            } else {
                Logger.warn(TAG, "[handlePickAvatar] cannot load this picture,decode failed");
                mHandler.sendEmptyMessage(MSG_SHOW_CANNOT_LOAD_TOAST);
            }
        }
        Logger.info(TAG, "[handlePickAvatar] + End");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Logger.info("AvatarMgrActivity", "AvatarMgrActivity onNewIntent getpicfrommqq 1 ");
    	if (intent != null 
    			&& intent.getExtras() != null) {
    		Logger.info("AvatarMgrActivity", "AvatarMgrActivity onNewIntent getpicfrommqq 2 ");
    		if (intent.getExtras().containsKey(ZebraPluginProxy.getConstString("PhotoConst.SINGLE_PHOTO_PATH"))) {
    			Logger.info("AvatarMgrActivity", "AvatarMgrActivity onNewIntent getpicfrommqq 3 ");
    			Bundle data = intent.getExtras();
    			String picPath = data.getString(ZebraPluginProxy.getConstString("PhotoConst.SINGLE_PHOTO_PATH"));
    			Logger.info("AvatarMgrActivity", "AvatarMgrActivity onNewIntent getpicfrommqq 4 picPath="+picPath);
    			this.handlePickAvatar(picPath);
    		}
    	}
    	
    }
}
