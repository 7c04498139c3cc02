/*
 * Blocks until the activity's decode step opens saveDecodePhotoBlocker and the source JPEG is
 * written, then stores a watermarked copy. The activity's saving flag is cleared whatever happens.
 * The outcome reaches the activity through its handler: a failure message, or the timeout
 * cancelled and the path passed to jmpToSharePtfm.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.zebra.camera.bitmap.FileNameGenerator;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.ExifUtil;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;

/**
 * Saves the previewed photo: waits for the decoded photo and the source copy, draws the watermark
 * on a copy of the photo, stores it in the media store with the source EXIF and the chosen place,
 * then hands the picture on. Any failure posts 8262.
 */
class SavePhotoTask implements Runnable {
    final CameraActivity activity;

    SavePhotoTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = null;
        try {
            // Both waits come first because mPhotoImage and mSrcJpegFilePath are read below.
            activity.saveDecodePhotoBlocker.block();
            activity.waitSaveSrcPhotoToSDCard();
            // When judgeSdCardStatus returns true nothing is stored, path stays null and the
            // failure message is sent.
            if (!activity.judgeSdCardStatus()) {
                // The watermark is drawn on a mutable ARGB_8888 copy, so mPhotoImage itself stays
                // unmarked for the preview.
                Bitmap photo = activity.mPhotoImage.copy(Bitmap.Config.ARGB_8888, true);
                Watermark.getInstance().parseXMLFile(new Canvas(photo),
                        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG), activity.mShotOrientation);
                path = activity.storeImage(photo, null, FileNameGenerator.generateName(System.currentTimeMillis()),
                        null, photo.getWidth(), photo.getHeight(), activity.mShotOrientation);
                photo.recycle();
                if (path != null) {
                    // EXIF goes from the saved source JPEG to the new file, together with
                    // DataManager's current location item; a null path skips this.
                    ExifUtil.copyExif(activity.mSrcJpegFilePath, path, DataManager.getInstance().getLocationInfoItem());
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught as well, since copying a full-size photo can exhaust
            // memory; either way the path == null branch below reports the failure.
            Logger.e(CameraActivity.TAG, "save photo failed", e);
        } finally {
            // Cleared on success and on failure alike, so another save can start.
            activity.saving = false;
        }
        if (path == null) {
            activity.mHandler.sendEmptyMessage(CameraActivity.SAVING_FAILED);
            return;
        }
        // On success the pending timeout message is cancelled and the progress dialog closed
        // before the path is handed on.
        activity.mHandler.removeMessages(CameraActivity.SAVING_TIMEOUT);
        if (activity.mProgressDialog != null) {
            activity.mProgressDialog.dismiss();
            activity.mProgressDialog = null;
        }
        activity.jmpToSharePtfm(path);
    }
}
