/*
 * Hosts an image crop screen. It reads the image Uri from the launching intent, then drives
 * loading, saving and dialogs through messages posted to a CropHandler built around this activity.
 * The crop view myImageView does the rotating, orientation toggling and saving, while the activity
 * wires the four buttons to that view and to the handler. When the view is absent or released, any
 * button press ends the screen with a cancelled result and clears the shared photo path. The view
 * is released on cancel, on back press and in onDestroy, and each later use is guarded by a null
 * check.
 */
package com.tencent.zebra.ui.crop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.ZebraProgressDialog;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

/*
 * 裁剪的页面
 */
public class PictureCropActivity extends ZebraBaseActivity implements View.OnClickListener {
    private static final String TAG = "PictureCropActivity";

    /**
     * Message codes for the handler; a confirm press can queue SHOW_SAVE_DLG and then SAVE_ACTION,
     * in that order.
     */
    private final static int DISMISS_DLG = 4097;
    private final static int SAVE_ACTION = 4098;
    private final static int CHECK_BMP_EMPTY = 4099;
    private final static int SHOW_SAVE_DLG = 4096;
    private static final int SHOW_TOAST = 4100;
    private final static int SHOW_LOADING_DLG = 4101;
    private static final int SHOW_UI_COMPONENT = 4102;

    /**
     * Accepted width-to-height bands for canQuickCrop; the portrait bounds are the reciprocals of
     * the landscape ones (1/1.25 = 0.8, 1/1.4 ≈ 0.714), so an image and its rotated copy fall in
     * matching bands.
     */
    private static final double PORT_RATIO_MAX = 0.8;
    private static final double PORT_RATIO_MIN = 0.7142857142857143;
    private static final double LAND_RATIO_MAX = 1.4000000000000001;
    private static final double LAND_RATIO_MIN = 1.25;
    AbsoluteLayout ivParent;
    LinearLayout bottomContainer;
    /**
     * Read on confirm for its width and height, so it must already be set by the time a confirm
     * press reaches canQuickCrop.
     */
    Bitmap mSelBitmap;
    private Bitmap bitmapContent;
    private ImageButton ibRotate, ibRatio;
    private Button btnCancel, btnConfirm;
    CropView myImageView;

    Uri path;
    String picOrgSize = "";

    ProgressDialog mProgressDialog;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcamer_zebra_crop_main);
        if (getIntent() == null) {
            finish();
        }
        // A missing extra leaves path null; that case is only logged below, not treated as an
        // error.
        path = (Uri) getIntent().getParcelableExtra("image_uri");
        initHandler();
        // The loading dialog is requested at once, and CHECK_BMP_EMPTY follows 200 ms later, so
        // the handler receives them in that order.
        handler.sendEmptyMessage(SHOW_LOADING_DLG);
        handler.sendEmptyMessageDelayed(CHECK_BMP_EMPTY, 200);
        if (path != null) {
            Logger.info(TAG, "PictureCropActivity onCreate path.s=" + path.getPath());
        } else {
            Logger.info(TAG, "PictureCropActivity onCreate path==null");
        }
    }

    /**
     * Binds the views and listeners; until this runs, getImageViewWidth and getImageViewHeight
     * return 0 and the buttons have no listeners.
     */
    final void initUI() {
        findView();
        setClick();
    }


    private void findView() {
        btnCancel = (Button) findViewById(R.id.crop_cancel);
        btnConfirm = (Button) findViewById(R.id.crop_confirm);
        ibRotate = (ImageButton) findViewById(R.id.rotate);
        ibRatio = (ImageButton) findViewById(R.id.ratio);
        ivParent = (AbsoluteLayout) findViewById(R.id.image_parent);
        bottomContainer = (LinearLayout) findViewById(R.id.crop_bottom_bar);
    }

    private void setClick() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ibRotate.setOnClickListener(this);
        ibRatio.setOnClickListener(this);
    }

    private void initHandler() {
        handler = new CropHandler(this);
    }

    final void showToast(int resId) {
        // Any failure to build or show the toast is swallowed silently.
        try {
            ZebraToast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    final void dismissDlg() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    final void showProgressDlg() {
        try {
            // Overwrites the tracked dialog, so dismissDlg and onDestroy only close the most
            // recently shown one.
            mProgressDialog = ZebraProgressDialog.show(getThisActivity(), null, "载入中", true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 until findView has bound the image parent; a bound view that has not been laid out
     * yet also reports 0.
     */
    public int getImageViewWidth() {
        if (null != ivParent) {
            return ivParent.getWidth();
        } else {
            return 0;
        }
    }

    public int getImageViewHeight() {
        if (null != ivParent) {
            return ivParent.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Nulling the dialog after dismissing it means a later call finds nothing left to
            // close.
            if (null != mProgressDialog) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recycleImage();
        super.onDestroy();
    }

    private void recycleImage() {
        if (null != myImageView) {
            myImageView.release();
            // Nulling the view makes later button presses take the cancel path instead of touching
            // a released view; System.gc is only a request to the runtime.
            myImageView = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate:
                if (null != myImageView) {
                    myImageView.rotateImage();
                } else {
                    cancelResult();
                    finish();
                }
                break;
            case R.id.crop_cancel:
                recycleImage();
                cancelResult();
                finish();
                break;
            case R.id.ratio:
                if (null != myImageView) {
                    myImageView.toggleOrientation();
                    setRatioIcon();
                } else {
                    cancelResult();
                    finish();
                }
                break;
            case R.id.crop_confirm:
                if (null != myImageView) {
                    // Confirm does nothing while the crop view reports that touch is disabled.
                    if (myImageView.isTouchEnabled()) {
                        // A quick-crop size skips the save dialog; otherwise SHOW_SAVE_DLG is
                        // queued ahead of SAVE_ACTION, whose 100 ms delay lets the dialog message
                        // be handled first.
                        if (!canQuickCrop(mSelBitmap.getWidth(), mSelBitmap.getHeight())) {
                            handler.sendEmptyMessage(SHOW_SAVE_DLG);
                        }
                        handler.sendEmptyMessageDelayed(SAVE_ACTION, 100);
                    }
                } else {
                    cancelResult();
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Releases the crop view on the back key's down event, then leaves the default
                // back handling to the superclass.
                recycleImage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The icon reflects the ratio state after toggling, so it must be called after toggleOrientation.
     */
    public void setRatioIcon() {
        if (null != myImageView) {
            if (myImageView.isLandscape()) {
                ibRatio.setImageResource(R.drawable.qcamer_zebra_four_three);
            } else {
                ibRatio.setImageResource(R.drawable.qcamer_zebra_three_four);
            }
        }
    }

    final String onSaveClicked() {
        // An empty string stands for a missing view; otherwise the view's own save result is
        // returned unchanged.
        return null == myImageView ? "" : myImageView.saveCroppedBitmap();
    }

    final boolean canQuickCrop(int width, int height) {
        // Square sizes never qualify. For example, 750x1000 gives 0.75, inside the portrait band,
        // so true; 1000x750 gives about 1.333, inside the landscape band, so true; 1920x1080 gives
        // about 1.778, above 1.4, so false.
        if (width == height) {
            return false;
        } else {
            // This is double division, so a height of 0 with a positive width yields Infinity,
            // which exceeds the landscape maximum and returns false without throwing.
            double ratio = (double) width / height;
            try {
                Logger.debug(TAG, "canQuickCrop ratio=" + ratio);
                if (width < height) {
                    if (ratio >= PORT_RATIO_MIN && ratio <= PORT_RATIO_MAX) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (width > height) {
                    if (ratio >= LAND_RATIO_MIN && ratio <= LAND_RATIO_MAX) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only if logging throws, since the two branches above cover every non-square
            // size.
            return false;
        }
    }

    final void cancelResult() {
        // Clears the shared photo path along with setting the cancelled result, so no earlier path
        // stays set in DataManager.
        DataManager.getInstance().setPhotoPath(null);
        setResult(RESULT_CANCELED);
    }
}
