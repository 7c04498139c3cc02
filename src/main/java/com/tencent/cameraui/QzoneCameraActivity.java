/*
 * Camera screen that adds three things to the base camera: a watermark-library button, a location
 * button and a single-photo album picker. It also acts on what each of those screens returns.
 * specialInit binds the views and listeners. Each launcher starts an activity for result with its
 * own request code. onActivityResult then re-enables the matching button and stores what came back
 * in the shared DataManager singleton. subHandleMessage takes three extra message codes and
 * returns false for the rest.
 */
package com.tencent.cameraui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syteria.global.QzoneIntent;
import com.syteria.model.location.Poi;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.RotateTextView;
import com.tencent.zebra.foundation.widget.WaterMarkBtnSwitch;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.ui.gallery.GalleryActivity;
import com.tencent.zebra.util.LocInfo;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.io.File;
import java.util.ArrayList;

/**
 *  Qzone 拍照界面
 */
public class QzoneCameraActivity extends CameraActivity
{

    public static final String TAG = QzoneCameraActivity.class.getSimpleName();


    public static String mWatermarkDataShowSid = null;


    /**
     * Bound in specialInit and opens the location picker; its clickable state is restored when
     * that picker returns.
     */
    RotateImageView mLocationBtn;
    WaterMarkBtnSwitch mWaterMarkLib;

    public static final String INPUT_TIDFROMWATERMARKSHOP_PATH = "typeId";
    public static final String INPUT_SIDFROMWATERMARKSHOP_PATH = "itemId";
    /**
     * Request codes share one switch in onActivityResult with CAMERA_TO_WATERMARKSHOP, so their
     * values must stay distinct from it.
     */
    public static final int CHOOSE_PICTURE_FINISH = 0x69;
    private static final int RQUEST_GET_LOCATION_FOR_POI = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    /**
     * Binds the buttons and their listeners. setLeftBottomBtn and setLeftTopBtn dereference these
     * buttons without null checks, so they need this to have run first.
     */
    @Override
    protected void specialInit()
    {
        Logger.d(TAG, "QzoneCameraActivity [specialInit].");

        mWaterMarkLib = (WaterMarkBtnSwitch) findViewById(R.id.watermark_lib);
    	// The new-badge mirrors the stored update flag, which is cleared when the user comes back
    	// from the watermark library.
    	boolean bHasNew = DataManager.getInstance().isHasWatermarkUpdate();
    	mWaterMarkLib.setHaveNew(bHasNew);
        mWaterMarkLib.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gotoWatermarkShopActivity(null);
            }
        });

        mLeftBottomButton = (RotateImageView) findViewById(R.id.album_default);
        // false gives the album icon wired to mLibraryClickListener, the state used while the live
        // camera is showing.
        setLeftBottomBtn(false);

        mLocationBtn = (RotateImageView) findViewById(R.id.location_button);
        mLocationBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gotoQzoneLocationActivity();
            }
        });

        mLeftTopButton = (RotateImageView) findViewById(R.id.back_button);
        mLeftTopButton.setOnClickListener(mOnCancelClickListener);
        setLeftTopBtnBg(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class runs first, so it can handle its own request codes such as the crop
        // result before this switch sees them.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "QzoneCameraActivity [onActivityResult]. requestCode = " + requestCode + ", resultCode = " + resultCode);
        switch (requestCode)
        {
        case CHOOSE_PICTURE_FINISH:
                // A cancelled pick sends the camera back to the camera view state. The buttons are
                // re-enabled in either case.
                if (resultCode == RESULT_CANCELED)
                {
                    setCurrentViewState(STATE_CAMERA_VIEW);
                }
            mLeftTopButton.setClickable(true);
            mLeftBottomButton.setClickable(true);

            // fromSelectPhotoTask ignores null data, so a cancelled pick with no intent ends here
            // without side effects.
            fromSelectPhotoTask(data);
            break;
        // 水印库页面返回
        case CAMERA_TO_WATERMARKSHOP:
            // The badge and the stored flag are cleared on any result code, not only RESULT_OK.
            if (mWaterMarkLib != null)
            {
                mWaterMarkLib.setClickable(true);
                mWaterMarkLib.setHaveNew(false);
                DataManager.getInstance().setHasWatermarkUpdate(false);
            }
            break;
        case RQUEST_GET_LOCATION_FOR_POI:
            // RESULT_OK means the user picked a location. Any other result only re-enables the
            // location button.
            if (resultCode == RESULT_OK)
            {
                if (data != null && data.getExtras() != null)
                {
                    Poi poi = data.getExtras().getParcelable("output_poi");
                    if (poi != null)
                    {
                        // The name is used when present, otherwise the address; the place becomes the
                        // chosen and the user's place, as the location screen does.
                        LocNameAndType place = new LocNameAndType();
                        place.name = TextUtils.isEmpty(poi.getName()) ? poi.getAddress() : poi.getName();
                        // The picker's numeric type is turned into the string form LocNameAndType
                        // stores.
                        place.type = LocInfo.getTypeStr(poi.getType());
                        DataManager.getInstance().setLastChosenLocInfo(place);
                        DataManager.getInstance().setUserLocInfo(place);
	                    if (Watermark.getInstance() != null)
	            	     {
	                    	// Rebuilds the current watermark's data so it shows the newly chosen
	                    	// place.
	                    	Watermark.getInstance().refreshSingleData();
	            	     }
                        if (mLocationBtn != null)
                        {
                            mLocationBtn.setClickable(true);
                        }
                    }
                }
            }
            else
            {
                if (mLocationBtn != null)
                {
                    mLocationBtn.setClickable(true);
                }
            }
            break;
        default:
            break;
        }
    }


    @Override
    public int getBottomBarLayoutId()
    {
        return R.layout.qcamer_zebra_qzone_camera_bottom_bar;
    }
    
    @Override
    public int getTopBarLayoutId()
    {
        return R.layout.qcamer_zebra_qzone_camera_top_bar;
    }

    /**
     * Opens the watermark library with the caller's optional extras plus the server-added sids.
     * The cast needs getServerAddedSids to return an ArrayList, otherwise a ClassCastException is
     * thrown.
     */
    final void gotoWatermarkShopActivity(Bundle bundle)
    {
        Intent intent;
        intent = new Intent(getThisActivity(), GalleryActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        intent.putStringArrayListExtra("key_new_water_mark_sids", (ArrayList<String>) DataManager.getInstance().getServerAddedSids());
    	startActivityForResult(GalleryActivity.class,intent, CAMERA_TO_WATERMARKSHOP);
    	// Called right after starting the activity so the slide-in animation replaces the default
    	// transition.
    	overridePendingTransition(R.anim.qcamer_zebra_right_in, R.anim.qcamer_zebra_left_out);
    }
    
    /**
     * Caps the pick at one photo, which is why fromSelectPhotoTask reads only the first returned
     * path.
     */
    final void gotoQzoneAlbumSelectActivity()
    {
        Intent intent = QzoneIntent.newIntent(getThisActivity(), 1);
        intent.putExtra(QzoneIntent.EXTRA_SELECT_PHOTO_IN_MAX, 1);
        startActivityForResult(intent, CHOOSE_PICTURE_FINISH);
    }

    /**
     * Launches the location picker, asking it to update weather too; its Poi comes back under
     * RQUEST_GET_LOCATION_FOR_POI.
     */
    final void gotoQzoneLocationActivity()
    {
        Intent intent = QzoneIntent.newIntent(getThisActivity(), 5);
        intent.putExtra("key_update_weather", true);
        intent.putExtra("APPID",100105);
        // The image path is passed only in the preview state with a chosen file, and only when the
        // current watermark's flag g is false.
        boolean bGeogFlag = false;
        // An empty sid or an unknown handler leaves the flag false, so the image path can still be
        // sent.
        String sid = WatermarkDataManager.getInstance().getCurrentSid();
        if(!TextUtils.isEmpty(sid)){
    	    WatermarkItem info = WatermarkDataManager.getInstance().getHandler(sid);
    	    if(info!=null){
    	    	bGeogFlag = info.enabled;
    	    }
        }
        if(currentState == STATE_PREVIEW && !TextUtils.isEmpty(mChosenFilePath) && !bGeogFlag)
        {
        	intent.putExtra("needGeoImagePaths", mChosenFilePath);
        	Logger.i(TAG, "KEY_NEED_GEO_IMAGE_PATH="+mChosenFilePath);
        }
        startActivityForResult(intent, RQUEST_GET_LOCATION_FOR_POI);
    }

    /**
     * Handles the picker result. A null intent or a null or empty list does nothing, and an empty
     * path or a missing file shows a toast. For example, an existing "/sdcard/a.jpg" is stored,
     * posted to the UI handler, recorded as the photo path and then opened in the crop screen.
     */
    private void fromSelectPhotoTask(Intent data)
    {
        if (data != null)
        {
            ArrayList<String> list = data.getStringArrayListExtra(QzoneIntent.EXTRA_SELECT_PHOTO_OUT_IMAGES);

            if (list != null && !list.isEmpty())
            {
                String path = list.get(0);
                if (TextUtils.isEmpty(path))
                {
                    Toast.makeText(getThisActivity(), "文件异常", 1500).show();
                    return;
                }
                File file = new File(path);
                if (file.exists())
                {
                    // gotoQzoneLocationActivity later sends this path as needGeoImagePaths while
                    // in the preview state.
                    mChosenFilePath = path;
                    // When the handler exists, it is sent the chosen path under message
                    // REFRESH_LOC_WEATHER_FROM_QZONE before the crop screen opens.
                    if (DataManager.getInstance().getUiHandler() != null)
    				{
    					Bundle mBundle = new Bundle();
    					mBundle.putString("needGeoImagePaths", mChosenFilePath);
    					Message message = DataManager.getInstance().getUiHandler()
    					.obtainMessage(
    							REFRESH_LOC_WEATHER_FROM_QZONE,
    							mBundle);
    					DataManager.getInstance().getUiHandler().sendMessage(message);
    				}
    				DataManager.getInstance().setPhotoPath(path);

                    Intent intent = new Intent(getThisActivity(), PictureCropActivity.class);
                    intent.putExtra("image_uri", Uri.fromFile(file));
                    startActivityForResult(PictureCropActivity.class, intent, CAMERA_FROM_SELECTPHOTO_TO_CROP);
                }
                else
                {
                    Toast.makeText(getThisActivity(), "文件异常", 1500).show();
                }
            }
        }
    }

    /**
     * Returns true when the message was handled here and false for unknown codes, leaving those to
     * the caller.
     */
    @Override
    public boolean subHandleMessage(Message msg)
    {
    	boolean bRet = true;
        switch (msg.what)
        {

        // Hides the guide, records a report event, then opens the location picker.
        case 4113:
            disableShow3rdGuide();
		    DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 21));
        	gotoQzoneLocationActivity();
        	break;
        // A nonzero arg1 enables the buttons and zero disables them, unless lastSid is "adPage9",
        // which forces them enabled.
        case 4131:
        	boolean bGuideFlag = false;
        	if("adPage9".equals(WatermarkDataManager.getInstance().lastSid)){
        		bGuideFlag = true;
        	}else{
        		bGuideFlag = msg.arg1 != 0;
        	}
        	enabledAllBtn(bGuideFlag);
        	break;
        case 4132:
            // Re-reads the stored update flag so the badge matches it after an update check.
            if (mWaterMarkLib != null)
            {
            	boolean bHasNew = DataManager.getInstance().isHasWatermarkUpdate();
                mWaterMarkLib.setHaveNew(bHasNew);
            }
            break;
        default:
        	bRet = false;
            break;
        }
        return bRet;
    }
    
	/**
	 * Sets the enabled state of each control it knows, skipping any that are null. This means it
	 * can run before every view is bound.
	 */
	public void enabledAllBtn(boolean bFlag){		
		if (mLeftBottomButton != null)mLeftBottomButton.setEnabled(bFlag);
	    if (mWaterMarkLib != null) mWaterMarkLib.setEnabled(bFlag);
	    if (mShutter != null) mShutter.setEnabled(bFlag);
	    if (mLocationBtn != null) mLocationBtn.setEnabled(bFlag);
        if (mLeftTopButton != null)mLeftTopButton.setEnabled(bFlag);
        if (mCameraSwitch != null)mCameraSwitch.setEnabled(bFlag);
        if (mCameraFlashModeSelectionView != null)mCameraFlashModeSelectionView.setEnabled(bFlag);
        if (mSavePhoto != null)mSavePhoto.setEnabled(bFlag);
        if (mRotatePictureBtn != null)mRotatePictureBtn.setEnabled(bFlag);
        if (mRotatePictureLabel != null)mRotatePictureLabel.setEnabled(bFlag);
	}
	

	/**
	 * The label is changed only when the watermark button exists. At 270 degrees the text is
	 * stacked one character per line; any other angle shows it on one line.
	 */
	@Override
	public void setOrientation(int degree)
	{		
		super.setOrientation(degree);
		if(mWaterMarkLib != null){
			mWaterMarkLib.setOrientation(degree);
			RotateTextView rotateTextView = (RotateTextView)findViewById(R.id.iconText);
			if(rotateTextView != null){
				if(degree == 270){
					rotateTextView.setText("水\n印\n库");
				}else{
					rotateTextView.setText("水印库");
				}
			}
		}
	}

    /**
     * In preview, the left-bottom button becomes a close button and the left-top button follows
     * the download strategy.
     */
    @Override
    protected void goToPreviewButton(boolean isPhotoSticker)
    {
        super.goToPreviewButton(isPhotoSticker);

        setLeftBottomBtn(true);

        setLeftTopBtn(true);
    }
    
    {
        // Assigned in an instance initializer, which runs when the object is built and so before
        // any lifecycle callback hands it to a button.
        mLibraryClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DataReport.getInstance().report(ReportInfo.create(400092, 33));
                // The state is set before launching the picker; a cancelled pick later resets it
                // to STATE_CAMERA_VIEW.
                setCurrentViewState(STATE_SELECT_CROP_VIEW);
                gotoQzoneAlbumSelectActivity();
            }
        };
    }
    
    /**
     * true shows the close icon with the cancel listener, used in preview. false shows the album
     * icon with the library listener.
     */
    public void setLeftBottomBtn(boolean view)
    {
        if (view == true)
        {
            mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_close);
            mLeftBottomButton.setOnClickListener(mOnCancelClickListener);
        }
        else
        {
            mLeftBottomButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
            mLeftBottomButton.setOnClickListener(mLibraryClickListener);
        }
    }

    /**
     * false changes nothing. true turns the button into an album button with no background when
     * mIsDownStrategy is set, otherwise hides it while keeping its layout space.
     */
    public void setLeftTopBtn(boolean view)
    {
        if (view == true)
        {
            if (mIsDownStrategy)
            {
                mLeftTopButton.setImageResource(R.drawable.qcamer_zebra_ic_album);
                mLeftTopButton.setBackgroundDrawable(null);
                mLeftTopButton.setOnClickListener(mLibraryClickListener);
            }
            else
            {
                setLeftTopBtnBg(0);
                mLeftTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }

}
