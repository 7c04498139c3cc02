/*
 * Handles message codes on the handler's looper thread and turns them into steps of the crop
 * screen. 4099 and 4098 start a background load or save. 4102 builds the crop view once the bitmap
 * exists. 4100 shows a toast, 4101 shows the progress dialog, 4097 dismisses it and 4096 replaces
 * it with a saving dialog. LoadRunnable and SaveRunnable change the activity's fields from their
 * own threads and report back by posting these codes. A failed load therefore reaches the user
 * through 4100 as well.
 */
package com.tencent.zebra.ui.crop;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.ZebraProgressDialog;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebrasdk.R;

class CropHandler extends Handler {
    /**
     * Shared with LoadRunnable and SaveRunnable, which reach the activity and its fields through
     * this reference from their worker threads.
     */
    final PictureCropActivity activity;

    CropHandler(PictureCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores messages once the activity is finishing, as work posted from background threads
        // may arrive late; a toast (4100), posted just before a failed load or save finishes the
        // activity, still shows.
        if ((activity.isFinishing() || activity.isDestroyed()) && msg.what != 4100) {
            return;
        }
        switch(msg.what) {
        // Runs after LoadRunnable has set mSelBitmap. A null bitmap dismisses the dialog, cancels
        // the result and closes the screen.
        case 4102: {
            try {
                activity.initUI();
                if(null == activity.mSelBitmap) {
                    activity.handler.sendEmptyMessage(4097);
                    activity.cancelResult();
                    activity.finish();
                } else {
                    // Quick crop builds the view without drawing it, shows crop_cover if the
                    // layout has one, and posts the save 100 ms later. That message runs only
                    // after this one returns, so the view has been added below by then.
                    if (activity.canQuickCrop(activity.mSelBitmap.getWidth(), activity.mSelBitmap.getHeight())) {
                        //快速裁剪,不需要显示裁剪界面
                        activity.myImageView = new CropView(activity, activity.mSelBitmap, false);

                        View view = activity.findViewById(R.id.crop_cover);
                        if(null != view) {
                            view.setVisibility(View.VISIBLE);
                        }

                        activity.handler.sendEmptyMessageDelayed(4098, 100);
                    } else {
                        // The normal path shows the bottom controls and dismisses the progress
                        // dialog so the user can adjust the crop.
                        activity.myImageView = new CropView(activity, activity.mSelBitmap, true);
                        activity.bottomContainer.setVisibility(View.VISIBLE);
                        activity.handler.sendEmptyMessage(4097);
                    }
                    activity.ivParent.addView(activity.myImageView);
                }
            } catch (OutOfMemoryError error) {
                // The OOM branch only sets the CameraActivity flag and tries a toast. Toast
                // failures are swallowed so the handler keeps running.
                CameraActivity.SHOULD_KILL_PROCESS = true;
                try {
                    ZebraToast.makeText(activity.getApplicationContext(), "内存不足，无法处理照片", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                error.printStackTrace();
            } catch (Exception e) {
                try {
                    ZebraToast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.zebra_not_find_picture), Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
                e.printStackTrace();
            }
            break;
        }

        case 4099: {
            // Each message starts a fresh thread, so a duplicate 4099 or 4098 runs the work twice.
            new Thread(new LoadRunnable(this)).start();
            break;
        }
        case 4098: {
            new Thread(new SaveRunnable(this)).start();
            break;
        }
        case 4100: {
            // arg1 carries a string resource id, set by the runnables before sending.
            activity.showToast(msg.arg1);
            break;
        }
        case 4101: {
            activity.showProgressDlg();
            break;
        }
        case 4097: {
            activity.dismissDlg();
            break;
        }
        case 4096: {
            try {
                // Any dialog still showing is dismissed first, so mProgressDialog refers to a
                // single dialog.
                if(null != activity.mProgressDialog && activity.mProgressDialog.isShowing()) {
                    activity.mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.mProgressDialog = ZebraProgressDialog.show(activity.getThisActivity(), null, "正在保存", true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        default:
            break;
        }
    } 
}
