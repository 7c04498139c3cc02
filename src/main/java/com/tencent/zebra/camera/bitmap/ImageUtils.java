/*
 * Image helpers for the camera screens: launching a gallery picker, turning a content or file Uri
 * into a Drawable or a filesystem path, locating the DCIM camera folder, converting between pixels
 * and dp, copying a picked image's path to the clipboard, reading screen size, and checking
 * whether the latest other app is a share target. getFilePathFromUri feeds copyUriToClipboard; the
 * other helpers stand alone on the Context or Activity they are given.
 */
package com.tencent.zebra.camera.bitmap;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;

public class ImageUtils {
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final String BUNDLE_KEY_IMAGE_URI = "bundle_key_image4_uri";
    /**
     * Package names that isRecentTaskShareTarget compares case-insensitively.
     */
    private static String[] SHARE_TARGET_PACKAGES = {"com.tencent.mobileqq", "com.tencent.mm", "com.tencent.qq"};

    /**
     * Silently does nothing when no activity can handle GET_CONTENT; the result arrives with
     * request code REQUEST_CODE_PICK_IMAGE.
     */
    public static void startImagePicker(Activity activity) {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns null for a null Uri or missing resources. Content and file Uris are read through the
     * ContentResolver, and a failure there returns null without trying the path route. Other
     * schemes treat the whole Uri string as a file path.
     */
    public static Drawable loadDrawable(Context context, Uri uri) {
        if (!(uri == null || context.getResources() == null)) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                try {
                    return Drawable.createFromStream(context.getContentResolver().openInputStream(uri), null);
                } catch (Exception e) {
                    DebugLog.warnWithThrowable("PlayPic", "Unable to open content: " + uri, e);
                    return null;
                }
            }
            try {
                return Drawable.createFromPath(uri.toString());
            } catch (Exception e) {
                DebugLog.warnWithThrowable("PlayPic", "Unable to create from path: " + uri, e);
            }
        }
        return null;
    }

    public static String getFilePathFromUri(Context context, Uri imageUri) {
        String imagePath = null;
        if (!(context == null || imageUri == null)) {
            // Only the MediaStore _data column is requested, which holds the file path when the
            // provider exposes one.
            String[] projection = new String[]{"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
                // A null cursor, an empty result or a missing column each leave imagePath null.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIdx = cursor.getColumnIndex("_data");
                    if (columnIdx != -1) {
                        imagePath = cursor.getString(columnIdx);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                imagePath = null;
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return imagePath;
    }

    public static String getCameraDirectory() {
        // Appends /Camera to the public DCIM directory; nothing here creates the folder.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
    }

    public static int pxToDp(Context context, float pxValue) {
        // Adding 0.5 before truncation rounds to nearest for non-negative values: at density 2.0,
        // 25px gives 12.5 + 0.5 = 13dp.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        // At density 1.5, 10dp gives 15 + 0.5 = 15.5, which truncates to 15px.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    public static void copyUriToClipboard(Context context, Uri imageUri) {
        // The clipboard gets the resolved file path rather than the Uri, and nothing is copied
        // when no path is found.
        String url = getFilePathFromUri(context, imageUri);
        ClipboardManager cb = (ClipboardManager) context.getSystemService("clipboard");
        if (url != null && cb != null) {
            cb.setText(url);
        }
    }

    public static boolean isRecentTaskShareTarget(Context context) {
        // Before API level 11 the check is skipped and reports false.
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }
        // Only the most recent task of another app is checked against the share targets.
        for (ActivityManager.RecentTaskInfo recentTaskInfo : ((ActivityManager) context.getSystemService("activity")).getRecentTasks(5, 2)) {
            String packageName = recentTaskInfo.baseIntent.getComponent().getPackageName();
            // Tasks from this app's own package are passed over, so the camera itself never counts
            // as a share target.
            if (packageName != null && !packageName.equalsIgnoreCase("com.tencent.qqcamera")) {
                for (String target : SHARE_TARGET_PACKAGES) {
                    if (target.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Returns the default display's raw pixel width as its metrics report it, without density
        // scaling.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPx = metric.widthPixels;
        int heightPx = metric.heightPixels;
        int scaledWidth = (int) (((float) widthPx) * metric.density);
        return widthPx;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Returns the default display's raw pixel height from its metrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPx = metric.widthPixels;
        int heightPx = metric.heightPixels;
        int scaledHeight = (int) (((float) heightPx) * metric.density);
        return heightPx;
    }
}
