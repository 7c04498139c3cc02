/*
 * Loads a photo picked from a file path so it can go through the same preview flow as a camera
 * capture. It decodes the file, re-encodes it as JPEG at quality 100 and puts the bytes into
 * WatermarkDataManager.cachedBytes, which CapturePhotoProcessor later consumes. It then reads GPS
 * from the EXIF of DataManager's current photo path, stores usable coordinates and refreshes
 * location. After that it opens the preview with the file's Uri. A missing or undecodable file
 * does nothing, and any exception is logged.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

class SelectedPhotoLoader implements Runnable {

    @Override
    public void run() {
        File file = new File(path);
        boolean exists = file.exists();
        try {
            if (exists) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Re-encoding turns any format BitmapFactory can decode into JPEG bytes. The
                    // bitmap carries no EXIF, so location has to be read from a file path below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    byte[] jpegData = out.toByteArray();
                    if (jpegData != null) {
                        Logger.log("CameraActivity",
                                "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP jpegData.l="
                                        + jpegData.length
                        );
                    } else {
                        Logger.log(
                                "CameraActivity",
                                "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP jpegData==null"
                        );
                    }
                    WatermarkDataManager.getInstance().cachedBytes = jpegData;
                    if (jpegData != null) {
                        Logger.log(
                                "CameraActivity",
                                "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP WatermarkDataManager.getInstance().PHOTO_JPEG_DATA.l="
                                        + WatermarkDataManager.getInstance().cachedBytes.length);
                    } else {
                        Logger.log(
                                "CameraActivity",
                                "CameraActivity onActivityResult CAMERA_FROM_SELECTPHOTO_TO_CROP WatermarkDataManager.getInstance().PHOTO_JPEG_DATA==null"
                        );
                    }

                    // The bytes are already copied out of the stream, so the decoded bitmap can be
                    // freed before the preview starts.
                    bitmap.recycle();
                    Uri uri = Uri.fromFile(file);
                    // The EXIF is read from DataManager's photo path, not from this loader's path
                    // field.
                    double location[] = Util.getGPSFromExif(
                            DataManager.getInstance().getPhotoPath()
                    );
                    if (location != null) {
                        // Coordinates of 0, 1 or -1 on either axis are rejected. Example: (0.0,
                        // 116.4) is ignored and the stored location stays as it was.
                        if (location[0] != 0.0D && location[1] != 0.0D
                                && location[0] != 1.0D && location[1] != 1.0D
                                && location[0] != -1.0D && location[1] != -1.0D
                                ) {
                            DataManager.getInstance().setLastLatitude(location[0]);
                            DataManager.getInstance().setLastLongitude(location[1]);
                            // Both location flags are reset before refreshLocation runs with the
                            // new coordinates.
                            LocationInfo.getInstance().hasLocation = false;
                            LocationInfo.getInstance().hasWeather = false;
                            DataManager.getInstance().refreshLocation(null);
                        }
                    }
                    // The preview opens whenever the file decoded, with or without usable GPS.
                    activity.jumpToPreviewPhotoActivity(uri, true);
                }
            }
        } catch (Exception e) {
            Logger.logWithThrowable(
                    "CameraActivity",
                    "Error caught while jump to preview.",
                    e
            );
        }
    }

    final String path;
    final CameraActivity activity;

    SelectedPhotoLoader(final CameraActivity activity, final String path) {
        super();
        this.activity = activity;
        this.path = path;
    }
}
