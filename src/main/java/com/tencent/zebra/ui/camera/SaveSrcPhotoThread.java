/*
 * Background task that extracts the source photo's EXIF data from the cached JPEG bytes into a
 * file path, then releases whoever is waiting on saveSrcPhotoBlocker.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.WatermarkDataManager;

class SaveSrcPhotoThread implements Runnable {
        final CameraActivity activity;

        SaveSrcPhotoThread(CameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.mSrcJpegFilePath = new String("");
            activity.mSrcJpegFilePath = Util.getSrcExif(WatermarkDataManager.getInstance().cachedBytes, activity.getThisActivity());
            // The blocker opens only after the path is assigned, so a waiter sees the final value.
            activity.saveSrcPhotoBlocker.open();
        }
    }
