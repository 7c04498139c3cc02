/*
 * Places captured JPEGs on disk and registers them with MediaStore. addImage inserts a row first,
 * then saveImage writes the file and completes that row, and deleteImage drops a row. File paths
 * come from ImageUtils.getCameraDirectory plus the title, so addImage and saveImage must be given
 * the same title. Failures are logged and reported as null, false or UNAVAILABLE rather than
 * thrown.
 */
package com.tencent.zebra.camera.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.tencent.zebra.camera.bitmap.ImageUtils;
import com.tencent.zebra.camera.gallery.config.GalleryConfig;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera folder (DCIM/Camera) and the MediaStore rows of the pictures written there. A
 * picture is named by its title: title.jpg in the camera folder.
 */
public class ImageStorage {
    private static final String TAG = "ImageStorage";
    /**
     * Kept apart from 0, which means storage is mounted but full.
     */
    public static final long UNAVAILABLE = -1L;
    /**
     * Used only when a bitmap is compressed; JPEG bytes are written as given.
     */
    private static final int JPEG_QUALITY = 95;

    public static void prepareStorage() {
        // The result of mkdirs is ignored. It is called before every stat and write, so a deleted
        // folder is recreated.
        new File(ImageUtils.getCameraDirectory()).mkdirs();
    }

    /** The file of a picture with this title. */
    public static String getImagePath(String title) {
        return ImageUtils.getCameraDirectory() + File.separator + title + ".jpg";
    }

    /** Free bytes in the camera folder, or UNAVAILABLE when external storage is not mounted. */
    public static long getAvailableSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return UNAVAILABLE;
        }
        prepareStorage();
        try {
            StatFs stat = new StatFs(ImageUtils.getCameraDirectory());
            // Free bytes are available blocks times block size in long arithmetic; for example,
            // 10000 blocks of 4096 bytes give 40960000.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Logger.w(TAG, "Fail to access external storage" + e);
            return UNAVAILABLE;
        }
    }

    /** Inserts the row of a picture still to be written; null when the insert fails. */
    public static Uri addImage(ContentResolver resolver, String title, long dateTaken, int width, int height) {
        ContentValues values = new ContentValues(8);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(dateTaken));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // Before Android 10, the row carries the absolute file path in DATA.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // From Android 10 the media store places the file itself and refuses a given path.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        } else {
            values.put(MediaStore.Images.ImageColumns.DATA, getImagePath(title));
        }
        // Width and height are added only when GalleryConfig.sizeColumnsEnabled is set.
        putSize(values, width, height);
        try {
            // insert can itself return null as well; in both cases the caller gets null.
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            Logger.w(TAG, "Failed to add image " + th);
            return null;
        }
    }

    /**
     * Writes the picture (the JPEG bytes, or else the bitmap as JPEG) to its file and completes its
     * row. False when the file or the row cannot be written.
     */
    public static boolean saveImage(ContentResolver resolver, Uri uri, String title, Location location, int orientation,
            byte[] jpeg, Bitmap bitmap, int width, int height) {
        String path = getImagePath(title);
        prepareStorage();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG bytes take precedence, and the bitmap is used only when they are null. A null
            // bitmap or a failed compress returns false.
            if (jpeg != null) {
                out.write(jpeg);
            } else if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.w(TAG, "Failed to write image " + e);
            return false;
        } finally {
            // Runs on every return path, including the early false ones.
            AppInitializer.closeStream(out);
        }
        // This check comes after the write, so the file exists even when the insert failed; only
        // the row update is skipped.
        if (uri == null) {
            return false;
        }
        ContentValues values = new ContentValues(6);
        // The size is read after the stream is closed, so it is the final byte count.
        values.put(MediaStore.Images.ImageColumns.SIZE, Long.valueOf(new File(path).length()));
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(orientation));
        putSize(values, width, height);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, Double.valueOf(location.getLatitude()));
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, Double.valueOf(location.getLongitude()));
        }
        try {
            // The count of updated rows is not checked; true only means that no exception was
            // thrown.
            resolver.update(uri, values, null, null);
            return true;
        } catch (Throwable th) {
            Logger.w(TAG, "Failed to update image " + th);
            return false;
        }
    }

    public static void deleteImage(ContentResolver resolver, Uri uri) {
        try {
            // A failed delete is only logged, so callers cannot tell whether the row was removed.
            resolver.delete(uri, null, null);
        } catch (Throwable th) {
            Logger.w(TAG, "Failed to delete image " + uri);
        }
    }

    private static void putSize(ContentValues values, int width, int height) {
        if (GalleryConfig.sizeColumnsEnabled) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, Integer.valueOf(width));
            values.put(MediaStore.Images.ImageColumns.HEIGHT, Integer.valueOf(height));
        }
    }
}
