/*
 * Turns the EXIF orientation tag of JPEG bytes into the clockwise turn a viewer must apply. The
 * bytes are parsed in memory, and any problem falls back to 0.
 */
package com.tencent.zebra.camera.android;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/** Reads the rotation of a JPEG from its EXIF orientation tag. */
public class CameraOrientationHelper {

    /**
     * Clockwise degrees (0, 90, 180 or 270) the picture must be turned to show upright; 0 when the
     * bytes hold no readable EXIF orientation, empty bytes included.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            // A missing tag reads as ORIENTATION_NORMAL and lands in default. Mirrored and
            // transposed orientations also give 0, because only the three plain rotations are
            // matched.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Parse errors from the ExifInterface constructor or the read end here instead of
            // reaching the caller.
            return 0;
        }
    }
}
