/*
 * Runs on a worker thread after a capture. It decodes the JPEG bytes cached in
 * WatermarkDataManager, resizes them to the watermark's cameraWidth and cameraHeight, and rotates
 * the result. The angle comes from the device orientation plus the orientation read from the
 * bytes, the per-camera extra rotation from GlobalConfig, and mIsDownStrategy. The result goes
 * into activity.mPhotoImage, and TAKE_PHOTO_AND_CONS_PHOTOBITMAP is sent to the activity's
 * handler. It shares mPhotoImage, mShotOrientation and jumping with the activity. It consumes and
 * nulls the shared cachedBytes, then lays the watermark out for the shot orientation and resets
 * the save state.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.log.CameraErrorLogger;
import com.tencent.zebra.camera.android.CameraOrientationHelper;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.BitmapUtils;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;

/**
 * 
 * <ol>
 * <li>动作：拍照后多线程：1主线程；2处理照片线程</li>
 * <li>条件：已经拍照</li>
 * </ol>
 */
class CapturePhotoProcessor implements Runnable {

    CapturePhotoProcessor(final CameraActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Turns the cached capture bytes into activity.mPhotoImage, scaled to the watermark photo size
     * and rotated upright, then posts message TAKE_PHOTO_AND_CONS_PHOTOBITMAP. The finally block
     * always clears jumping and opens saveDecodePhotoBlocker, so anything waiting on it is released
     * even when decoding throws.
     */
    public void run() {
        try {
            // With no cached bytes, the whole decode is skipped, but the watermark reset after
            // this block still runs.
            if (null != WatermarkDataManager.getInstance().cachedBytes
                    && WatermarkDataManager.getInstance().cachedBytes.length > 0) {
                // Under the down strategy the extra rotation stays 0. Otherwise it is the
                // configured rotation for the front or back camera in use.
                int extraRotation = 0;
                if (!activity.mIsDownStrategy) {
                    if (activity.mCurrentModule.isFrontCamera()) {
                        extraRotation = GlobalConfig.getCaptureFrontPhotoRotate();
                    } else {
                        extraRotation = GlobalConfig.getCaptureBackPhotoRotate();
                    }
                }
                // A missing SD card or full storage only raises a toast. Decoding goes on either
                // way.
                if (!QPUtil.isSdCardExist()) {
                    Util.showToast(
                            activity.getThisActivity(),
                            "\u672a\u627e\u5230SD\u5361\uff0c\u8bf7\u786e\u8ba4SD\u5361\u6b63\u5e38"
                    );
                } else if (!Util.hasEnoughSpace()) {
                    Util.showToast(
                            activity.getThisActivity(),
                            "SD\u5361\u7a7a\u95f4\u5df2\u6ee1\uff0c\u8bf7\u5220\u9664\u4e00\u4e9b\u7167\u7247\u540e\u518d\u8bd5"
                    );
                }

                // The orientation must be read from the bytes here, before cachedBytes is nulled
                // below.
                int orientation = CameraOrientationHelper.getOrientation(WatermarkDataManager
                        .getInstance().cachedBytes);
                Bitmap mBitmap = BitmapUtils.decodeByteArrayScaled(
                        WatermarkDataManager.getInstance().cachedBytes,
                        1200, 0,
                        CameraSettings.getInstance().getDecodeOption()
                );
                // A null bitmap skips all resize and rotate work below. mPhotoImage is left
                // unchanged and no message is sent for this capture.
                if (null == mBitmap) {
                    Util.showToast(
                            activity.getThisActivity(),
                            "\u5185\u5b58\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5904\u7406\u7167\u7247"
                    );
                    Logger.log(CameraActivity.TAG,
                            "JumpToPreviewPhotoActivity mBitmap is null, maybe oom");
                } else {
                    Logger.log("PreviewPhotoActivity",
                            "PreviewPhotoActivity initialViewWithByteArray " +
                                    "mBitmap.w=" + mBitmap.getWidth() + ";"
                                    + "mBitmap.h=" + mBitmap.getHeight());
                }

                Logger.log(CameraActivity.TAG,
                        "CameraActivity initialViewWithByteArray" +
                        " orientation = " + orientation);
                Logger.log(CameraActivity.TAG,
                        "CameraActivity initialViewWithByteArray" +
                        " mOrientationStatus=" + activity.mOrientationStatus);
                // Nulling the shared bytes stops a later run from decoding the same capture again
                // and drops the reference to the byte array.
                WatermarkDataManager.getInstance().cachedBytes = null;

                // The shot orientation defaults to the device orientation. Only the landscape
                // branch with a combined angle of 0 overrides it.
                activity.mShotOrientation = activity.mOrientationStatus;
                if (null != mBitmap) {
                    try {
                        // Example: a device orientation of 270 and a byte orientation of 180 give
                        // (270 + 180) % 360 = 90.
                        int mO = (activity.mOrientationStatus + orientation) % 360;
                        Logger.log(CameraActivity.TAG,
                                "zate takephoto jumpToPreviewPhotoActivity" +
                                " mO=" + mO);
                        float width = Watermark.getInstance().cameraWidth;
                        float height = Watermark.getInstance().cameraHeight;
                        float bmpWidth = mBitmap.getWidth();
                        float bmpHeight = mBitmap.getHeight();
                        final float bmpRatio = bmpWidth / bmpHeight;
                        final float viewRatio = width / height;
                        // A nonzero combined angle takes the rotated path. An angle of 0 falls to
                        // the else branch further down, which decides by bitmap shape alone.
                        if (mO != 0) {

                            int w;
                            int h;
                            // Inside this branch mO is never 0, so only 180 keeps the camera size
                            // as is. Example: camera 720 by 960 with mO 90 gives w = 960 and h =
                            // 720.
                            if (mO == 0 || mO == 180) {
                                w = (int) width;
                                h = (int) height;
                            } else {
                                w = (int) height;
                                h = (int) width;
                            }
                            Logger.log(CameraActivity.TAG,
                                    "CameraActivity initialViewWithByteArray " +
                                            "w=" + w);
                            Logger.log(CameraActivity.TAG,
                                    "CameraActivity initialViewWithByteArray " +
                                            "h=" + h);
                            // A portrait bitmap gets the target sizes in swapped order (h, w) and
                            // only the extra rotation. A landscape or square bitmap gets (w, h)
                            // and a further 90 degrees.
                            boolean swap = (bmpWidth < bmpHeight);
                            if (swap) {
                                Bitmap tmp = BitmapUtils.resizeBitmap(
                                        mBitmap, h, w
                                );
                                // Under the down strategy, or when the resize returned null, the
                                // resized bitmap (possibly null) is used without rotation.
                                if (null != tmp && !activity.mIsDownStrategy) {
                                    if (0 != extraRotation) {
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(extraRotation);
                                        activity.mPhotoImage = BitmapUtils.transformBitmap(
                                                tmp,
                                                0, 0,
                                                tmp.getWidth(),
                                                tmp.getHeight(),
                                                matrix
                                        );
                                        // transformBitmap may hand back the same object. Recycling
                                        // is done only when a new bitmap was produced, so the
                                        // stored image is never recycled.
                                        if (tmp != activity.mPhotoImage) {
                                            tmp.recycle();
                                        }
                                    } else {
                                        activity.mPhotoImage = tmp;
                                    }
                                } else {
                                    activity.mPhotoImage = tmp;
                                }
                                activity.mHandler.obtainMessage(
                                        CameraActivity.TAKE_PHOTO_AND_CONS_PHOTOBITMAP
                                ).sendToTarget();
                            } else {
                                Bitmap tmp = BitmapUtils.resizeBitmap(
                                        mBitmap, w, h
                                );
                                if (null != tmp) {
                                    int degree;
                                    if (activity.mIsDownStrategy) {
                                        degree = 90;
                                    } else {
                                        // Example: an extra rotation of 90 gives 180 degrees here,
                                        // and under the down strategy it is 90 regardless.
                                        degree = extraRotation + 90;
                                    }
                                    if (0 != degree) {
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(degree);
                                        activity.mPhotoImage = BitmapUtils.transformBitmap(
                                                tmp,
                                                0, 0,
                                                tmp.getWidth(),
                                                tmp.getHeight(),
                                                matrix
                                        );
                                        if (tmp != activity.mPhotoImage) {
                                            tmp.recycle();
                                        }
                                    } else {
                                        activity.mPhotoImage = tmp;
                                    }
                                } else {
                                    // In this branch a failed resize still leads to the message
                                    // being sent, with mPhotoImage set to null.
                                    activity.mPhotoImage = null;
                                }
                                activity.mHandler.obtainMessage(
                                        CameraActivity.TAKE_PHOTO_AND_CONS_PHOTOBITMAP
                                ).sendToTarget();
                            }
                        } else {
                            // With a combined angle of 0, a landscape bitmap is resized to height
                            // by width and turned to portrait. A portrait or square bitmap keeps
                            // width by height.
                            boolean imageSwap = (bmpWidth > bmpHeight);
                            if (imageSwap) {
                                Bitmap tmp = BitmapUtils.resizeBitmap(
                                        mBitmap, (int) height, (int) width
                                );
                                // In this branch a failed resize sets mPhotoImage to null and
                                // sends no message.
                                if (null == tmp) {
                                    activity.mPhotoImage = null;
                                } else {
                                    // Example: an extra rotation of 0 gives a shot orientation of
                                    // 90, and an extra rotation of 90 gives (90 + 90) % 180 = 0.
                                    activity.mShotOrientation = (extraRotation
                                            + 90) % 180;
                                    int degree;
                                    if (activity.mIsDownStrategy) {
                                        degree = 90;
                                    } else {
                                        // Extra rotations up to 90 turn the image by 90 degrees,
                                        // and larger ones turn it by 270. Under the down strategy
                                        // it is always 90.
                                        degree = extraRotation <= 90 ? 90 : 270;
                                    }
                                    if (0 != degree) {
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(degree);
                                        activity.mPhotoImage = BitmapUtils.transformBitmap(
                                                tmp,
                                                0, 0,
                                                tmp.getWidth(),
                                                tmp.getHeight(),
                                                matrix
                                        );
                                        if (tmp != activity.mPhotoImage) {
                                            tmp.recycle();
                                        }
                                    } else {
                                        activity.mPhotoImage = tmp;
                                    }
                                    activity.mHandler.obtainMessage(
                                            CameraActivity.TAKE_PHOTO_AND_CONS_PHOTOBITMAP
                                    ).sendToTarget();

                                    // setShowPicRotate is called only in this landscape,
                                    // zero-angle branch, after the message has been queued.
                                    activity.setShowPicRotate();
                                }
                            } else {
                                Bitmap tmp = BitmapUtils.resizeBitmap(
                                        mBitmap,
                                        (int) width,
                                        (int) height
                                );
                                if (null != tmp && !activity.mIsDownStrategy) {
                                    if (0 != extraRotation) {
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(extraRotation);
                                        activity.mPhotoImage = BitmapUtils.transformBitmap(
                                                tmp,
                                                0, 0,
                                                tmp.getWidth(),
                                                tmp.getHeight(),
                                                matrix
                                        );
                                        if (tmp != activity.mPhotoImage) {
                                            tmp.recycle();
                                        }
                                    } else {
                                        activity.mPhotoImage = tmp;
                                    }
                                } else {
                                    activity.mPhotoImage = tmp;
                                }
                                activity.mHandler.obtainMessage(
                                        CameraActivity.TAKE_PHOTO_AND_CONS_PHOTOBITMAP
                                ).sendToTarget();
                            }
                        }
                        // The full-size decoded bitmap is freed once a resized copy has replaced
                        // it. The identity check keeps it alive when it became mPhotoImage itself.
                        if (null != mBitmap && mBitmap != activity.mPhotoImage) {
                            mBitmap.recycle();
                            System.gc();
                        }
                    } catch (OutOfMemoryError e) {
                        // An out-of-memory error while resizing or rotating only sets the
                        // kill-process flag and logs. Execution continues with the watermark reset
                        // below.
                        CameraActivity.SHOULD_KILL_PROCESS = true;
                        CameraErrorLogger.logError("PixDpUtil",
                                "PixDpUtil oom exception ", e);
                        Logger.logWithThrowable(CameraActivity.TAG,
                                "CameraActivity OutOfMemoryError", e);
                    }
                }
            }
            // This reset runs whether or not a bitmap was produced, using mShotOrientation as set
            // above.
            WatermarkDataManager.getInstance().clearHandlers();
            Watermark.getInstance().setFlipEnabled(false);
            Watermark.getInstance().setFrameOffset(activity.mOrientationStatus);
            // layoutScale and the orientation change both take the shot orientation, not the live
            // device orientation.
            Watermark.getInstance().layoutScale = activity.mShotOrientation;
            Watermark.getInstance().onOrientationChanged(activity.mShotOrientation);
            DataManager.getInstance().resetSaveState();

        } catch (OutOfMemoryError | Exception e) {

        } finally {
            activity.jumping = false;
            activity.saveDecodePhotoBlocker.open();
        }
    }

    final CameraActivity activity;
}
