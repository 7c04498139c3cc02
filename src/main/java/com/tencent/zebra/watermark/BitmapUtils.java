/*
 * Decodes images from content or file URIs and from byte arrays into bitmaps that are downsampled
 * with inSampleSize, rotated to match their EXIF orientation, and scaled or cropped to a target
 * size. It also reads image bounds without decoding pixels, resolves a URI to a file path through
 * the MediaStore data column, and writes raw bytes under DCIM/Camera. loadResizedBitmap runs
 * getRealPathFromUri, readFileImageSize, calculateInSampleSize, decodeFile, rotateBitmap and then
 * a final crop or scale, while loadBitmap runs readUriImageSize, a sample size chosen from the
 * heap limit, and rotateByExif. Many helpers recycle the bitmap passed in, so callers must use
 * only the returned one. Out-of-memory paths set CameraActivity.SHOULD_KILL_PROCESS.
 */
package com.tencent.zebra.watermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.zebra.camera.bitmap.DebugLog;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.Util.BitmapSize;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
  /**
   * Filled on the first saveToDcimCamera call. It stays null while external storage is not
   * mounted, so the lookup runs again on the next call.
   */
  private static String externalRootPath = null;

  /**
   * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
   * 1.5 gives 4.5 + 0.5 = 5. Negative inputs truncate toward zero instead.
   */
  public static int dpToPx(final Context localContext, final float dp) {
    float scale = localContext.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * Inverse of dpToPx with the same round-half-up cast: 5px at density 1.5 gives 3.33 + 0.5, which
   * becomes 3.
   */
  public static int pxToDp(final Context localContext, final float px) {
    float scale = localContext.getResources().getDisplayMetrics().density;
    return (int) (px / scale + 0.5f);
  }

  /**
   * Returns the per-app heap limit in megabytes, or 0 when the service lookup throws, so callers
   * must treat 0 as unknown.
   */
  public static int getMemoryClass2(final Context paramContext) {
    int memoryClass = 0;
    try {
      ActivityManager activityManager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
      memoryClass = activityManager.getMemoryClass(); //MB

    } catch (Exception e) {
      e.printStackTrace();
    }
    return memoryClass;
  }

  /**
   * True only when the URI resolves to an existing file whose bounds decode to a nonzero width and
   * height. No pixels are decoded.
   */
  public static boolean hasValidImageSize(Activity paramActivity, Uri paramUri) {
    boolean res = false;
    String path = getRealPathFromUri(paramActivity, paramUri);
    Logger.log("PixDpUtil", "getOrResizeBitmap path=" + path);
    if (path != null) {
      BitmapSize size_src = readFileImageSize(path);
      if (size_src != null && size_src.width != 0 && size_src.height != 0) {
        res = true;
      }
    }
    return res;
  }

  /**
   * Same check as hasValidImageSize, but returns the resolved path instead of a flag, or null when
   * the check fails.
   */
  public static String getValidImagePath(Activity paramActivity, Uri paramUri) {
    String validPath = null;
    String path = getRealPathFromUri(paramActivity, paramUri);
    Logger.log("PixDpUtil", "getOrResizeBitmap path=" + path);
    if (path != null) {
      BitmapSize size_src = readFileImageSize(path);
      if (size_src != null && size_src.width != 0 && size_src.height != 0) {
        validPath = path;
      }
    }
    return validPath;
  }

  /**
   * Decodes the image behind the URI so that its short side ends up equal to iAimWidth. Images
   * longer than 4:3 also become a centered square. Returns null when the path can't be resolved,
   * the file is missing or empty, decoding fails, or cropping throws. iAimHeight only reaches
   * scaleSizeByWidth, which uses it for logging.
   */
  @SuppressLint("InlinedApi")
  public static Bitmap loadResizedBitmap(Activity paramActivity, Uri paramUri,
                                         int iAimWidth, int iAimHeight) {
    Logger.log("PixDpUtil", "getOrResizeBitmap path 0 =" + paramUri.getPath());

    logMessage("PixDpUtil getOrResizeBitmap path 0 =" + paramUri.getPath());

    Bitmap bitmap = null;
    String path = getRealPathFromUri(paramActivity, paramUri);
    Logger.log("PixDpUtil", "getOrResizeBitmap path=" + path);

    logMessage("PixDpUtil getOrResizeBitmap path=" + path);

    if (path == null) {
      bitmap = null;
    } else {
      // The bounds come from the file before rotation, so the width, height and long/short choice
      // below describe the stored orientation, not the displayed one.
      BitmapSize size_src = readFileImageSize(path);
      // readFileImageSize returns null for a missing file. A path read from the media database
      // may name a file that no longer exists, so size_src can be null.
      if (size_src != null && size_src.width > 0 && size_src.height > 0) {
        Logger.log("PixDpUtil", "getOrResizeBitmap size_src.w=" + size_src.width + ";size_src.h=" + size_src.height);

        logMessage("PixDpUtil getOrResizeBitmap size_src.w=" + size_src.width + ";size_src.h=" + size_src.height);
        // read exif orientation info
        ExifInterface exif = null;
        int degree = 0;
        // degree stays 0 on SDK levels below 8 or when the EXIF read throws, so the image is then
        // used as stored.
        if (SdkUtils.version() >= 8) {
          try {
            exif = new ExifInterface(path);
            if (exif != null) {
              int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
              switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                  degree = 90;
                  break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                  degree = 180;
                  break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                  degree = 270;
                  break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                  break;
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        Logger.log("PixDpUtil", "getOrResizeBitmap degree=" + degree);
        logMessage("PixDpUtil getOrResizeBitmap degree=" + degree);

        // Ratios of 1.0 or more count as portrait or square. The flag decides later whether a
        // computed size is given as (short, long) or swapped to (long, short).
        float longSideRatio = (float) size_src.height / (float) size_src.width;
        int longSide, shortSide;
        if (longSideRatio >= 1.0)
        //h长  w宽
        {
          longSide = size_src.height;
          shortSide = size_src.width;
        } else {
          longSide = size_src.width;
          shortSide = size_src.height;
        }

        logMessage("PixDpUtil getOrResizeBitmap longSide=" + longSide);
        logMessage("PixDpUtil getOrResizeBitmap shortSide=" + shortSide);

        // True only when the aspect ratio is more elongated than 4:3. For 1600x900, 4800 > 3600
        // selects the square-crop branch. For 4000x3000, 12000 > 12000 is false, so the else
        // branch keeps the full frame.
        if ((longSide * 3) > (shortSide * 4)) {

          logMessage("PixDpUtil getOrResizeBitmap (longSide*3)>(shortSide*4)");

          BitmapSize size_scale;
          // Caps the long side at 1600 and shrinks the short side in proportion. The compound
          // assignment truncates: 4000x2000 becomes 1600 by 2000*0.4 = 800.
          if (longSide > 1600) {
            shortSide *= ((float) 1600 / longSide);
            longSide = 1600;
          }


          // A short side that already fits the aim is kept, reordered to width x height. Otherwise
          // scaleSizeByWidth shrinks it to iAimWidth and returns (short, long), which is swapped
          // for landscape sources.
          if (shortSide <= iAimWidth) {
            if (longSideRatio >= 1.0) {
              //h长  w宽
              size_scale = new BitmapSize(shortSide, longSide);
            } else {
              size_scale = new BitmapSize(longSide, shortSide);
            }
          } else {
            size_scale = scaleSizeByWidth(shortSide, longSide, iAimWidth, iAimHeight);

            // 宽边较长时交换宽高
            if (!(longSideRatio >= 1.0)) {
              size_scale = new BitmapSize(size_scale.height, size_scale.width);
            }
          }


          Logger.log("PixDpUtil", "getOrResizeBitmap 2 sizeScale.w=" + size_scale.width + ";sizeScale.h=" + size_scale.height);

          File f = new File(path);
          if (!f.exists())
            return null;
          try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            // Worked case for 4000x2000 with iAimWidth 1200: size_scale is 1600x800, the height
            // ratio is round(2000/800) = 3, and 8e6/36 is below 1.28e6, so the sample size stays
            // 3.
            int scale = calculateInSampleSize(size_src.width, size_src.height, size_scale.width, size_scale.height);
            Logger.log("PixDpUtil", "getOrResizeBitmap sampleSize=" + scale);
            opts.inSampleSize = scale;


            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null) {
              Logger.log("PixDpUtil", "getOrResizeBitmap bitmap.w=" + bitmap.getWidth() + ";bitmap.h=" + bitmap.getHeight());

            }

            System.gc();

            // Rotation happens before the crop so that the short side and the crop offsets are
            // measured on the upright image.
            if (degree != 0) {
              bitmap = rotateBitmap(bitmap, degree);


              System.gc();

            }

          } catch (Exception e) {
            Logger.logWithThrowable("PixDpUtil", "Error in decode bitmap", e);
            return null;
          }


          // crop
          int bitmapShortSide;
          // A failed decode returns null from decodeFile, and rotateBitmap passes null through.
          // That case returns null here before the bitmap is measured.
          if (bitmap == null)
            return null;
          // The short side is measured again on the decoded, rotated bitmap, because sampling
          // rarely lands exactly on the aim.
          if ((float) bitmap.getHeight() / bitmap.getWidth() >= 1.0) {
            //h长  w宽
            bitmapShortSide = bitmap.getWidth();
          } else {
            bitmapShortSide = bitmap.getHeight();
          }


          // When the decoded short side already equals iAimWidth, the bitmap is returned
          // uncropped, even if it is not square.
          if (bitmapShortSide != iAimWidth) {
            int orgW = bitmap.getWidth();
            int orgH = bitmap.getHeight();
            Logger.log("PixDpUtil", "PixDpUtil ImageCrop w=" + orgW + ";h=" + orgH);

            int size = orgW > orgH ? orgH : orgW;

            // Center-crop offsets. A 1000x2000 portrait gives size 1000, xp 0 and yp 500. A
            // landscape image offsets along x instead.
            int xp = orgW > orgH ? (orgW - orgH) / 2 : 0;
            int yp = orgW > orgH ? 0 : (orgH - orgW) / 2;

            // Scale that takes the short side to the aim: 1000 to 1200 gives 1.2, so the
            // 1000-pixel square comes out 1200x1200. Values below 1 shrink it.
            float simpleSizeTo1200 = (float) iAimWidth / (float) bitmapShortSide;

            // 产生reSize后的Bitmap对象
            Matrix matrixTemp = new Matrix();
            // 缩放原图
            matrixTemp.postScale(simpleSizeTo1200, simpleSizeTo1200);
            // Only Exceptions are caught here, not OutOfMemoryError. On failure bCrop stays null,
            // so after the original is recycled the method returns null.
            Bitmap bCrop = null;
            try {
              bCrop = Bitmap.createBitmap(bitmap, xp, yp, size, size, matrixTemp, true);
            } catch (Exception e) {

            }
            bitmap.recycle();
            System.gc();
            bitmap = bCrop;

          }
        } else {

          logMessage("PixDpUtil getOrResizeBitmap (longSide*3)>(shortSide*4) else");
          int flag = 0;
          BitmapSize size_scale;
          // At or below the aim, the source size is kept and flag stays 0, so the decode below
          // runs at sample size 1 and the end scale enlarges the result.
          if (shortSide <= iAimWidth) {
            size_scale = size_src;
          } else {

            // Worked case for a 3000x4000 portrait with iAimWidth 1200: scaleSizeByWidth(3000,
            // 4000, ...) gives 1200x1600, and calculateInSampleSize returns round(3000/1200) = 3.
            size_scale = scaleSizeByWidth(shortSide, longSide, iAimWidth, iAimHeight);
            flag = 1;

          }

          Logger.log("PixDpUtil", "getOrResizeBitmap 2 sizeScale.w=" + size_scale.width + ";sizeScale.h=" + size_scale.height);
          logMessage("PixDpUtil getOrResizeBitmap 2 sizeScale.w=" + size_scale.width + ";sizeScale.h=" + size_scale.height);
          File f = new File(path);


          if (!f.exists())
            return null;
          try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            int scale = 1;


            if (flag != 0) {
              scale = calculateInSampleSize(
                  size_src.width, size_src.height,
                  size_scale.width, size_scale.height);
            }
            Logger.log("PixDpUtil", "getOrResizeBitmap sampleSize=" + scale);
            logMessage("PixDpUtil getOrResizeBitmap sampleSize=" + scale);
            opts.inSampleSize = scale;


            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null) {
              Logger.log("PixDpUtil", "getOrResizeBitmap bitmap.w=" + bitmap.getWidth() + ";bitmap.h=" + bitmap.getHeight());
              logMessage("PixDpUtil getOrResizeBitmap bitmap.w=" + bitmap.getWidth() + ";bitmap.h=" + bitmap.getHeight());

            }

            System.gc();

            if (degree != 0) {
              bitmap = rotateBitmap(bitmap, degree);


              System.gc();

            }

          } catch (Exception e) {
            Logger.logWithThrowable("PixDpUtil", "Error in decode bitmap", e);
            return null;
          }


          // end scale
          int bitmapShortSide;
          if (bitmap == null)
            return null;
          // The ratio is taken from the decoded, rotated bitmap, so the short side picked here may
          // be the stored long side when the EXIF data says 90 or 270 degrees.
          float longSideRatio_sizeScale = (float) bitmap.getHeight() / (float) bitmap.getWidth();
          logMessage("PixDpUtil getOrResizeBitmap longSideRatio_sizeScale=" + longSideRatio_sizeScale);
          if (longSideRatio_sizeScale >= 1.0)
          //h长
          {
            bitmapShortSide = bitmap.getWidth();

          } else {
            bitmapShortSide = bitmap.getHeight();
          }
          logMessage("PixDpUtil getOrResizeBitmap shortside=" + bitmapShortSide + ";aim_w=" + iAimWidth);

          // The whole frame is scaled so that its short side equals iAimWidth and its aspect ratio
          // is kept. No crop is made in this branch.
          if (bitmapShortSide != iAimWidth) {
            float endScale = (float) iAimWidth / (float) bitmapShortSide;
            logMessage("PixDpUtil getOrResizeBitmap end scale=" + endScale);

            Matrix matrixTemp = new Matrix();
            matrixTemp.postScale(endScale, endScale);
            Bitmap bCrop = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixTemp, true);
            bitmap.recycle();
            System.gc();
            bitmap = bCrop;

          }

        }
      } else {
        bitmap = null;
      }

    }
    return bitmap;
  }

  /**
   * A URI whose path already names an existing file is returned as-is. Otherwise the content
   * resolver is asked for the MediaStore data column of the first row. A null cursor, an empty
   * result or any exception, such as a missing column thrown by getColumnIndexOrThrow, yields
   * null, and the finally block closes the cursor on every path.
   */
  public static String getRealPathFromUri(Context context, Uri contentUri) {
    String path = contentUri.getPath();
    if (path == null || !new File(path).exists()) {
      Cursor cursor = null;
      try {
        String[] proj = {MediaStore.Images.Media.DATA};// 打印日志中知道该项目的路径为：_data
        cursor = context.getContentResolver().query(contentUri, proj,
            null, null, null);
        if (cursor == null) {
          return null;
        } else {
          int column_index = cursor
              .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          cursor.moveToFirst();
          Logger.log("PixDpUtil", "PixDpUtil cursor.getCount()=" + cursor.getCount());
          if (cursor != null && cursor.getCount() != 0) {
            Logger.log("PixDpUtil", "PixDpUtil cursor.getColumnCount()=" + cursor.getColumnCount());
            return cursor.getString(column_index);
          } else {
            return null;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return null;
    }
    return path;
  }

  /**
   * Delegates with a null bundle, so the original size is not reported back.
   */
  public static Bitmap loadBitmap(final Context paramContext, final Uri paramUri) {
    return decodeUriWithSampling(paramContext, paramUri, (Bundle) null);
  }

  /**
   * Returns null, not the unrotated bitmap, when the URI can't be resolved to a path, because the
   * EXIF data is read from the file. On success it may return a new bitmap, with the input
   * recycled by rotateBitmap.
   */
  private static Bitmap rotateByExif(Context paramContext, Uri paramUri, Bitmap bitmap) {
    if (bitmap == null)
      return null;

    String path = getRealPathFromUri(paramContext, paramUri);
    if (TextUtils.isEmpty(path))
      return null;
    // read exif orientation info
    int degree = 0;
    if (SdkUtils.version() >= 8) {
      try {
        ExifInterface exif = new ExifInterface(path);
        if (exif != null) {
          int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
          switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
              degree = 90;
              break;
            case ExifInterface.ORIENTATION_ROTATE_180:
              degree = 180;
              break;
            case ExifInterface.ORIENTATION_ROTATE_270:
              degree = 270;
              break;
            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
              break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    System.gc();

    if (degree != 0) {
      bitmap = rotateBitmap(bitmap, degree);


      System.gc();

    }
    return bitmap;

  }

  /**
   * Reads the bounds first and rejects any non-positive size, which covers the 0x0 that
   * readUriImageSize returns on an exception. When a bundle is given, the original size is stored
   * under "org_size" as "width*height", for example "4000*3000".
   */
  public static Bitmap decodeUriWithSampling(Context paramContext, Uri paramUri, Bundle bundle) {
    BitmapSize imageSize = readUriImageSize(paramContext, paramUri);
    if (imageSize == null || imageSize.width <= 0 || imageSize.height <= 0)
      return null;

    if (bundle != null) {
      String orgSize = imageSize.width + "*" + imageSize.height;
      Logger.log("PixDpUtil", "ord_size=" + orgSize);
      bundle.putString("org_size", orgSize);
    }

    // Heaps of 36 MB or more allow up to 3000*1440 pixels before halving. Smaller heaps allow
    // 3000*1000. A 4000x3000 image has 12e6 pixels, so it is decoded at sample size 2 into
    // 2000x1500 at either level.
    int memoryClass = ((ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    int memoryLevel = 2;
    if (memoryClass >= 36) {
      memoryLevel = 1;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;

    if (memoryLevel == 1) {
      if (imageSize.width * imageSize.height > (3000 * 1440)) { //面积超过 3000*1440，否则直接 解码
        options.inSampleSize = 2;
      } else {
        options.inSampleSize = 1;

      }
    } else if (memoryLevel == 2) {
      if (imageSize.width * imageSize.height > 3000 * 1000) { //面积超过 3000*1000否则直接 解码,
        options.inSampleSize = 2;
      } else {
        options.inSampleSize = 1;
      }

    }


    InputStream inputStream = null;
    try {

      // The stream is opened a second time because the bounds pass in readUriImageSize used its
      // own stream. The finally block closes this one even when decoding or rotation throws.
      inputStream = paramContext.getContentResolver().openInputStream(paramUri);

      Bitmap rawBitmap = BitmapFactory.decodeStream(inputStream, null, options);

      return rotateByExif(paramContext, paramUri, rawBitmap);

    } catch (Exception e) {
      Logger.logWithThrowable("zebra", "Caught error.", e);
      e.printStackTrace();
      return null;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Cuts the centered square of the short side by drawing the source at negative offsets onto a
   * new ARGB_8888 bitmap. For 1200x800, size is 800 and the source is drawn at x = -200. The
   * source is always recycled, so callers must use only the result.
   */
  public static Bitmap cropToSquare(Bitmap srcBitmap) {
    if (srcBitmap == null)
      return null;

    // 左右必须正方形
    int orgW = srcBitmap.getWidth();
    int orgH = srcBitmap.getHeight();
    Logger.log("PixDpUtil", "PixDpUtil ImageCrop w=" + orgW + ";h=" + orgH);

    int size = orgW > orgH ? orgH : orgW;
    int xp = orgW > orgH ? (orgW - orgH) / 2 : 0;
    int yp = orgW > orgH ? 0 : (orgH - orgW) / 2;

    int sourceWidth = size;
    int sourceHeight = size;

    Bitmap newbmp = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
    Canvas cv = new Canvas();
    cv.setBitmap(newbmp);
    cv.drawBitmap(srcBitmap, -1 * xp, -1 * yp, null);
    srcBitmap.recycle();
    return newbmp;
  }

  /**
   * Rotates around the center. createBitmap sizes the output to the rotated bounds, so 90 and 270
   * swap width and height. The input is recycled only when a new bitmap came back. On
   * OutOfMemoryError the unrotated input is returned and the kill flag is set. Null passes
   * through.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
    if (bitmap != null) {
      Matrix matrix = new Matrix();
      matrix.setRotate(degree, (float) bitmap.getWidth() / 2.0f, (float) bitmap.getHeight() / 2.0f);
      try {
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != rotateBitmap) {
          bitmap.recycle();
          bitmap = rotateBitmap;
        }
      } catch (OutOfMemoryError e) {
        CameraActivity.SHOULD_KILL_PROCESS = true;
        Logger.logWithThrowable("PixDpUtil", "OutOfMemoryError. ", e);
      }
    }
    return bitmap;
  }

  /**
   * Picks a sample size from the short side's ratio, then keeps doubling while the doubled sample
   * size still decodes at least the requested pixel count. Example: 4000x3000 with a request of
   * 1200x900 gives round(3000/900) = 3. Doubling to 6 would give 12e6 / 36 < 1.08e6, so it
   * returns 3. A request without a positive pixel count (a height of -1) keeps the ratio as is.
   */
  public static int calculateInSampleSize(int originalWidth, int originalHeight, int reqWidth, int reqHeight) {
    // Javadoc example, portrait case: 3000x4000 with a request of 1200x1600 takes round(3000/1200)
    // = 3, and 12e6/36 is below 1.92e6, so 3 is returned.
    final int height = originalHeight;
    final int width = originalWidth;
    int inSampleSize = 1;

    // When neither side exceeds the request, the sample size stays 1, so this method never asks
    // for enlargement.
    if (height > reqHeight || width > reqWidth) {

      // Calculate the ratio of the shorter side to its requested size
      final int heightRatio;
      final int widthRatio;
      // Only the source's shorter side is compared: landscape sources use reqHeight, portrait and
      // square ones use reqWidth. The matching request field therefore has to hold that side's
      // target.
      if (width > height) {
        heightRatio = Math.round((float) height / (float) reqHeight);
        widthRatio = heightRatio;
      } else {
        widthRatio = Math.round((float) width / (float) reqWidth);
        heightRatio = widthRatio;
      }

      // Use that ratio as inSampleSize value, but never less than 1.
      inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
      inSampleSize = (inSampleSize >= 1) ? inSampleSize : 1;


      // The total pixels might still be too large, for example with a
      // panorama, so the sample size is raised further.
      final float totalPixels = width * height;

      // Keep doubling while the sampled pixels stay at or above the requested pixel cap
      float totalReqPixelsCap = reqWidth * reqHeight;

      // Example of doubling: 8000x2000 with a request of 400x100 starts at round(2000/100) = 20.
      // 16e6/1600 is at least 4e4, so the value doubles to 40, then to 80, and stops at 160, where
      // 16e6/25600 falls below the cap.
      while (totalReqPixelsCap > 0 && totalPixels / ((float) (inSampleSize * 2) * (inSampleSize * 2)) >= totalReqPixelsCap) {
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }

  /**
   * Scales both sides by destWidth/orgWidth, but only when that shrinks them. 3000x4000 with
   * destWidth 1200 gives 0.4 and 1200x1600, while a destWidth of 5000 returns 3000x4000 unchanged.
   * destHeight appears only in the log, and the int casts truncate.
   */
  static BitmapSize scaleSizeByWidth(int orgWidth, int orgHeight, int destWidth, int destHeight) {
    float simpleSize;
    Logger.log("PixDpUtil", "getNewSize1200 orgWidth=" + orgWidth + ";orgHeight=" + orgHeight + ";destWidth=" + destWidth + ";destHeight=" + destHeight);

    simpleSize = (float) destWidth / (float) orgWidth;
    Logger.log("PixDpUtil", "getNewSize1200 simpleSize=" + simpleSize);

    if (simpleSize < 1.0)
    {
      return new BitmapSize((int) ((float) orgWidth * simpleSize), (int) ((float) orgHeight * simpleSize));

    } else {
      return new BitmapSize(orgWidth, orgHeight);
    }
  }

  /**
   * Performs exactly the same computation and logging as scaleSizeByWidth.
   */
  static BitmapSize scaleSizeByWidthLogged(int orgWidth, int orgHeight, int destWidth, int destHeight) {
    float simpleSize;
    Logger.log("PixDpUtil", "getNewSize1200 orgWidth=" + orgWidth + ";orgHeight=" + orgHeight + ";destWidth=" + destWidth + ";destHeight=" + destHeight);

    simpleSize = (float) destWidth / (float) orgWidth;
    Logger.log("PixDpUtil", "getNewSize1200 simpleSize=" + simpleSize);

    if (simpleSize < 1.0) {
      return new BitmapSize((int) ((float) orgWidth * simpleSize), (int) ((float) orgHeight * simpleSize));

    } else {
      return new BitmapSize(orgWidth, orgHeight);
    }
  }

  /**
   * Fits the size inside dstWidth x dstHeight using the smaller ratio and never enlarges.
   * 4000x3000 into 1200x1200 takes min(0.3, 0.4) = 0.3 and gives 1200x900.
   */
  static BitmapSize scaleSizeToFit(int orgWidth, int orgHeight, int dstWidth, int dstHeight) {
    float fScale;

    float fScaleX = (float) dstWidth / (float) orgWidth;
    float fScaleY = (float) dstHeight / (float) orgHeight;
    fScale = Math.min(fScaleX, fScaleY);
    if (fScale < 1.0) {
      return new BitmapSize((int) ((float) orgWidth * fScale), (int) ((float) orgHeight * fScale));
    } else {
      return new BitmapSize(orgWidth, orgHeight);
    }
  }

  /**
   * A bounds-only decode: no pixels are allocated. A null URI gives null, and an exception while
   * opening or decoding gives 0x0.
   */
  static BitmapSize readUriImageSize(Context paramContext, Uri imageUri) {
    BitmapSize bitmapSize = null;
    if (imageUri != null) {
      try {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        InputStream stream = paramContext.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(stream, null, opts);

        bitmapSize = new BitmapSize(opts.outWidth, opts.outHeight);
      } catch (Exception e) {
        e.printStackTrace();
        bitmapSize = new BitmapSize(0, 0);
      }
    }
    return bitmapSize;
  }

  /**
   * Returns null for a null path or a missing file. That null is what loadResizedBitmap and the
   * validity checks test before reading the dimensions.
   */
  static BitmapSize readFileImageSize(String path) {
    BitmapSize bitmapSize = null;
    if (path != null && new File(path).exists()) {
      try {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        bitmapSize = new BitmapSize(opts.outWidth, opts.outHeight);
      } catch (Exception e) {
        e.printStackTrace();
        bitmapSize = new BitmapSize(0, 0);
      }
    }
    return bitmapSize;
  }

  /**
   * Returns null unless external storage is in the mounted state.
   */
  public static String getExternalStorageDir() {
    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    if (sdCardExist) {
      String result = Environment.getExternalStorageDirectory().toString();
      return result;
    }
    return null;
  }

  /**
   * Writes the bytes to DCIM/Camera/fileName under the external root and returns that path, or
   * null when any step throws. When DCIM/Camera is not an existing directory, DCIM and then Camera
   * are created, and a plain file in the way of either is deleted first. An existing file with the
   * same name is replaced.
   */
  public static String saveToDcimCamera(byte[] bitmapdata, String fileName) {

    if (bitmapdata != null) {
      Logger.log("QQcamerasdk", "QQCamera SaveCloudPhotoToSDCard in bitmapdata.l=" + bitmapdata.length);
    }

    FileOutputStream fostream = null;
    String path = null;
    File file = null;
    try {
      if (externalRootPath == null)
        externalRootPath = BitmapUtils.getExternalStorageDir();

      String pathsu = new String(externalRootPath + "/DCIM/Camera");
      File dirFile = new File(pathsu);
      if (!dirFile.exists() || !dirFile.isDirectory()) {
        pathsu = new String(externalRootPath + "/DCIM");
        dirFile = new File(pathsu);
        if (!dirFile.exists()) {
          dirFile.mkdir();
        } else if (!dirFile.isDirectory()) {
          dirFile.delete();
          dirFile.mkdir();
        }
        pathsu = new String(pathsu + "/Camera");
        dirFile = new File(pathsu);
        if (!dirFile.exists()) {
          dirFile.mkdir();
        } else if (!dirFile.isDirectory()) {
          dirFile.delete();
          dirFile.mkdir();
        }
      }
      path = new String(pathsu + "/" + fileName);
      Logger.log("QQcamerasdk", "QQCamera SaveCloudPhotoToSDCard in path=" + path);

      file = new File(path);
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();
      fostream = new FileOutputStream(file);
      fostream.write(bitmapdata);
      Logger.log("QQcamerasdk", "QQCamera SaveCloudPhotoToSDCard end path=" + path);
      return path;

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (fostream != null) {
        try {
          fostream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }
  }

  /**
   * The body is empty, so every logMessage call in this class produces no output. Only the Logger
   * calls write anything.
   */
  public static void logMessage(String s) {

  }

  /**
   * 根据比例缩放图片  注意：该方法会回收原图bitmap
   */
  public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
    // scaleTemp is the cover ratio, so the scaled image fills both target sides. For 4000x3000
    // into 1200x1200 it is max(0.3, 0.4) = 0.4, giving 1600x1200, and centerBitmapInCanvas then
    // trims 200 pixels from each side. When the aspect ratios already match within 0.0001, the
    // scale alone is enough.
    float selfRatio = bitmap.getWidth() / (float) bitmap.getHeight();
    float scaleTemp = maxScaleRatio(width, height, bitmap.getWidth(), bitmap.getHeight());
    Logger.log("PixDpUtil", "PixDpUtil resizeBitmap scaleTemp=" + scaleTemp);
    if (Math.abs(width / (float) height - selfRatio) < 0.0001f) {//如果想要的照片比例和原照片比例一致
      bitmap = scaleBitmap(bitmap, scaleTemp, true);
    } else {
      if (width < bitmap.getWidth() && height < bitmap.getHeight()) {//想要的照片较小
        if (!((width > height) ^ (bitmap.getWidth() > bitmap.getHeight())) && width != height) {//方向相同
          bitmap = scaleBitmap(bitmap, scaleTemp, true);
        } else {
          bitmap = scaleBitmap(bitmap, scaleTemp, true);
        }
      } else {//想要的照片比原图还大
        bitmap = scaleBitmap(bitmap, scaleTemp, true);
      }
      // scaleBitmap returns null on OutOfMemoryError. That null skips centering and is returned to
      // the caller.
      if (bitmap != null) {
        bitmap = centerBitmapInCanvas(bitmap, width, height, true);
      }
    }
    return bitmap;
  }

  /**
   * Cover ratio: the larger of the two per-axis ratios, so neither scaled side falls short of the
   * target. 800x600 into 1200x1200 gives max(1.5, 2.0) = 2.0.
   */
  public static float maxScaleRatio(int width, int height, int bmpWidth, int bmpHeight) {
    return Math.max(width / (float) bmpWidth, height / (float) bmpHeight);
  }

  /**
   * 把位图放置在 某个尺寸的背景图的中间位置
   *
   * @param bmp           原图                 超过背景的部分也是居中显示
   * @param width         背景
   * @param height        背景
   * @param needRecycled  是否回收原图
   */
  public static Bitmap centerBitmapInCanvas(Bitmap bmp, int width, int height, boolean needRecycled) {
    // The background is RGB_565, so it has no alpha and uncovered areas stay black. On
    // OutOfMemoryError it returns null and does not recycle bmp even when needRecycled is true.
    Bitmap res = null;
    boolean memFull = true;
    int bmpWidth = bmp.getWidth();
    int bmpHeight = bmp.getHeight();
    try {
      res = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    } catch (OutOfMemoryError e) {
      CameraActivity.SHOULD_KILL_PROCESS = true;
      memFull = false;
      e.printStackTrace();
    }
    // Both branches apply the same translation. Integer division centers the image to within one
    // pixel, and a negative offset crops the overflow evenly: a width of 1600 into 1200 shifts by
    // -200.
    if (memFull) {
      Canvas canvas = new Canvas(res);
      if (bmpWidth >= bmpHeight) {
        // moveX and moveY
        canvas.translate((width - bmpWidth) / 2, (height - bmpHeight) / 2);
      } else {
        canvas.translate((width - bmpWidth) / 2, (height - bmpHeight) / 2);
      }
      // 居中绘制原图到背景图
      canvas.drawBitmap(bmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
      // 回收原图
      if (needRecycled)
        bmp.recycle();
    }
    return res;
  }

  /**
   * 根据比例缩放图片
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean needRecycle) {
    // Math.round sets the target size, for example 1000x750 at 1.2 giving 1200x900. When the size
    // doesn't change, the same bitmap is returned and is not recycled, whatever needRecycle says.
    int scaleWidth = Math.round(bitmap.getWidth() * scale);
    int scaleHeight = Math.round(bitmap.getHeight() * scale);
    if (scaleWidth != bitmap.getWidth() || scaleHeight != bitmap.getHeight()) {
      Bitmap scaledBitmap;

      boolean memFull = true;
      try {
        scaledBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.RGB_565);
      } catch (OutOfMemoryError e) {
        CameraActivity.SHOULD_KILL_PROCESS = true;
        memFull = false;
        e.printStackTrace();
        scaledBitmap = null;
      }
      // On allocation failure the method returns null and leaves the source bitmap unrecycled.
      if (!memFull) {
        bitmap = null;
      } else {
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (needRecycle) {
          bitmap.recycle();
        }
        bitmap = scaledBitmap;
      }
    }
    return bitmap;
  }

  /**
   * 根据目标边长对图片进行缩放解码。
   *
   * @param data       源图片数据。
   * @param aimLong    目标边长。
   * @param degree     旋转角度，为0时不旋转。
   * @param mainSquare 为true时阈值取650，否则取1000。
   * @return 缩放后的图片。
   */
  public static Bitmap decodeByteArrayScaled(byte[] data, int aimLong, int degree, boolean mainSquare) {
    // Decodes bounds first, picks a sample size from the short side, then decodes as RGB_565
    // without dithering. A nonzero degree is applied through transformBitmap, which is outside the
    // try block, and the sampled bitmap is recycled afterwards. On OutOfMemoryError the method
    // returns whatever bitmap exists at that point.
    Bitmap bitmap = null;
    // 该方法有可能产生OOM，所以加try...catch
    try {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // An outWidth or outHeight of -1 means the bounds decode failed. mCancel means the decode
      // was cancelled. Both return null before any pixels are decoded.
      if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
        return bitmap;
      }

      if (mainSquare) {
        options.inSampleSize = computePowerOfTwoSampleSize(options.outWidth, options.outHeight, aimLong, 650);
        Logger.log("\u770b\u770b\u6700\u5c0f\u7684\u957f\u5ea61", "" + aimLong);
      } else {
        options.inSampleSize = computePowerOfTwoSampleSize(options.outWidth, options.outHeight, aimLong, 1000);
        Logger.log("\u770b\u770b\u6700\u5c0f\u7684\u957f\u5ea62", "" + aimLong);
      }
      options.inJustDecodeBounds = false;
      options.inDither = false;
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
      if (degree == 0) {
        return bitmap;
      }
    } catch (OutOfMemoryError e) {
      CameraActivity.SHOULD_KILL_PROCESS = true;
      DebugLog.warnWithThrowable("PixDpUtil", "PixDpUtil oom exception ", e);
      return bitmap;
    }

    // setRotate turns about the origin. transformBitmap moves the mapped bounds back to (0,0), so
    // this needs no pivot.
    Matrix m = new Matrix();
    m.setRotate(degree);
    Bitmap newBitmap = transformBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m);
    bitmap.recycle();
    return newBitmap;
  }

  /**
   * 返回解析照片时的缩放比例：不超过8时取2的幂，否则取8的倍数。
   *
   * @param width        待解析照片的宽度。
   * @param height       待解析照片的高度。
   * @param aimLongSide  目标照片的最小边。
   * @param threshold    目标照片最小边界的阀值（未使用）。
   *
   * @return 缩放比例。
   */
  public static int computePowerOfTwoSampleSize(int width, int height, int aimLongSide, int threshold) {
    // 取宽高与目标边长比值中的较小者。
    double longSrc = Math.min((double) width / aimLongSide, (double) height / aimLongSide);
    // n is the short side divided by the aim, rounded up. 4000x3000 with an aim of 1000 gives n =
    // 3, which rounds to the power of two 4. 20000x10000 gives n = 10, which rounds to the
    // multiple of 8 that is 16. A zero-sized input gives n = 0 and returns 1.
    int n = (int) Math.ceil(longSrc);
    if (n <= 8) {
      int p = 1;
      while (p < n) {
        p = p << 1;
      }
      return p;
    } else {
      return ((n + 7) / 8) * 8;
    }
  }

  /**
   * 将Bitmap对象变换为期望的尺寸。
   *
   * @param source 原始Bitmap对象。
   * @param x      源区域左上角x坐标。
   * @param y      源区域左上角y坐标。
   * @param width  变换尺寸宽度。
   * @param height 变换尺寸高度。
   * @param m      对Bitmap的变换矩阵。
   *
   * @return 经过变换后的Bitmap对象。
   */
  public static Bitmap transformBitmap(
      Bitmap source,
      Integer x, Integer y, Integer width, Integer height,
      Matrix m) {

    // Integer arguments are unboxed here, so null coordinates would throw NullPointerException.
    final Rect deviceRect = new Rect(x, y, x + width, y + height);
    Canvas canvas = new Canvas();

    Bitmap targetBitmap;
    final Paint targetPaint;
    final Rect srcRect;
    // The output size is the bounding box of (0,0,width,height) after mapping through m. Rotating
    // 1000x500 by 90 degrees about the origin maps it to left -500, top 0, width 500, height 1000,
    // so the canvas is shifted by +500 and the source lands inside the output.
    if (m != null && !m.isIdentity()) {
      RectF deviceRectF = new RectF(0f, 0f, width.intValue(), height.intValue());
      m.mapRect(deviceRectF);//计算矩阵作用后的rect属性
      try {
        targetBitmap = Bitmap.createBitmap(
            Math.round(deviceRectF.width()),
            Math.round(deviceRectF.height()),
            source.getConfig());
      } catch (OutOfMemoryError e) {
        // First retries with the smaller RGB_565 config. When that also fails, null is returned
        // and the caller's source stays unrecycled.
        CameraActivity.SHOULD_KILL_PROCESS = true;
        e.printStackTrace();
        try {
          targetBitmap = Bitmap.createBitmap(
              Math.round(deviceRectF.width()),
              Math.round(deviceRectF.height()),
              Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e1) {
          e1.printStackTrace();
          return null;
        }
      }
      // The canvas gets its bitmap before it is transformed: setBitmap resets the canvas matrix.
      canvas.setBitmap(targetBitmap);
      canvas.translate(-deviceRectF.left, -deviceRectF.top);
      canvas.concat(m);
      targetPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
      // Rotations that aren't multiples of 90 degrees leave the rectangle unaligned, so
      // antialiasing smooths the slanted edges.
      if (!m.rectStaysRect()) {
        targetPaint.setAntiAlias(true);
      }
    } else {
      // For a null or identity matrix the result is a plain copy of the sub-rectangle, and
      // drawBitmap receives a null paint.
      targetBitmap = Bitmap.createBitmap(
          width.intValue(),
          height.intValue(),
          source.getConfig());
      canvas.setBitmap(targetBitmap);
      targetPaint = null;
    }

    targetBitmap.setDensity(source.getDensity());
    srcRect = deviceRect;
    RectF dstRect = new RectF(0, 0, width.intValue(), height.intValue());
    // The source region at (x, y) is drawn into (0,0,width,height) in matrix space. The canvas
    // transform set above then places it rotated or scaled in the output.
    canvas.drawBitmap(source, srcRect, dstRect, targetPaint);

    return targetBitmap;
  }

  /**
   * 返回图片byte数据的尺寸。
   *
   * @param bytes 待解析的图片byte数据。
   * @return 照片的尺寸。
   */
  public static BitmapSize readImageSizeFromBytes(byte[] bytes) {
    // Null input and decode exceptions both give 0x0. Otherwise the sizes are whatever the
    // bounds-only decode reports, and no pixel memory is used.
    BitmapSize output;
    if (bytes == null) {
      output = new BitmapSize(0, 0);
    } else {
      try {
        BitmapFactory.Options opts = new BitmapFactory.Options();//得到原信息
        opts.inJustDecodeBounds = true; //只输出 原来 尺寸
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

        output = new BitmapSize(opts.outWidth, opts.outHeight);
      } catch (Exception e) {
        e.printStackTrace();
        output = new BitmapSize(0, 0);
      }
    }
    return output;

  }
}
