/*
 * Static helpers for the camera layer. init stores the application context for CameraSettings.
 * openCamera checks the device policy and then goes through the shared CameraDeviceManager, whose
 * camera info also drives getJpegRotation. rotateJpeg and flipJpeg each build a Matrix and share
 * transformJpeg, which decodes the JPEG to a Bitmap, applies the matrix and encodes it again at
 * quality 95.
 */
package com.tencent.zebra.camera.android;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.tencent.zebra.camera.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

/** Process start of the camera layer and the helpers around opening and rotating captures. */
public class AppInitializer {
    private static final int JPEG_QUALITY = 95;

    /** Gives the camera settings their context, so they load from and save to preferences. */
    public static void init(Context context) {
        // The application context is kept, not the one passed in, so the static field never holds
        // an Activity.
        CameraSettings.appContext = context.getApplicationContext();
    }

    /** Honours the device policy, then opens (or reuses) the device through the holder. */
    public static CameraProxy openCamera(Activity activity, int cameraId) {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any admin disables the camera; the check runs before any
        // device is opened.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraDeviceManager.getInstance().openCamera(cameraId);
    }

    /** The camera's mounting angle for the id, or null when the device gives none. */
    static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo[] infos = CameraDeviceManager.getInstance().getCameraInfos();
        // An id outside the array, or a manager with no info, yields null rather than an
        // exception.
        if (infos == null || cameraId < 0 || cameraId >= infos.length) {
            return null;
        }
        return infos[cameraId];
    }

    /**
     * Clockwise degrees that turn the sensor image upright for a device held at orientation (0,
     * 90, 180, 270). Example: a back sensor at 90 with the device at 0 gives 90.
     */
    public static int getJpegRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        int sensor = info == null ? 0 : info.orientation;
        // With an unknown device orientation, the sensor angle alone is used.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return sensor;
        }
        if (info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front sensor is mirrored, so the device angle is subtracted: sensor 270 with the
            // device at 90 gives 180.
            return (sensor - orientation + 360) % 360;
        }
        return (sensor + orientation) % 360;
    }

    /** The JPEG turned clockwise by degree; bytes that do not decode are returned as they are. */
    public static byte[] rotateJpeg(byte[] jpeg, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return transformJpeg(jpeg, matrix);
    }

    /**
     * The JPEG mirrored left to right as it is shown: with an orientation of 90 or 270 degrees the
     * stored image is flipped top to bottom.
     */
    public static byte[] flipJpeg(byte[] jpeg, int orientation) {
        Matrix matrix = new Matrix();
        // Example: orientation 90 scales y by -1, flipping the stored image top to bottom.
        if (orientation % 180 == 0) {
            matrix.postScale(-1.0F, 1.0F);
        } else {
            matrix.postScale(1.0F, -1.0F);
        }
        return transformJpeg(jpeg, matrix);
    }

    private static byte[] transformJpeg(byte[] jpeg, Matrix matrix) {
        if (jpeg == null || jpeg.length == 0) {
            return jpeg;
        }
        // The whole picture is decoded at full size before the matrix is applied.
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (source == null) {
            return jpeg;
        }
        // The last argument turns on filtering while the matrix is applied.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length);
        result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // createBitmap may return source itself, as with an identity matrix at degree 0, so result
        // is recycled only when it is a separate object. source is recycled in every case.
        if (result != source) {
            result.recycle();
        }
        source.recycle();
        return out.toByteArray();
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        // A failure on close is printed and swallowed; a null stream is ignored above.
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
