/*
 * Static helpers for camera and image code: bitmap decode sizing and rotation, fixed folder paths
 * on external storage, and device facts such as IMEI, model, OS version, app version codes,
 * memory, CPU cores and frequency, and screen size. The folder paths are built once when the class
 * loads and never change after that, and no other state is shared between methods. Most device
 * queries do not throw; they fall back to a default value on failure, such as 0, 1, an empty
 * string or null, so callers must check for these values.
 */
package com.tencent.zebra.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class QPUtil
{
  /**
   * Pixel bounds kept as named constants alongside the folder names; none of the methods below
   * read them.
   */
  private static final int MAX_BIG_BMP_SHORT_SIDE = 900;

  private static final int MAX_BIG_BMP_LONG_SIDE = 1200;

  private static final int MAX_SMALL_BMP_SHORT_SIDE = 600;

  private static final int MAX_SMALL_BMP_LONG_SIDE = 800;

  private static final String FOLDER_TENCENT = "tencent";

  private static final String FODLER_WATERMARK_CACHE = "watermarkcache";

  private static final String FOLDER_ZEBRA = "zebra";

  private static final String FOLDER_SHUIYIN = "shuiyin";

  private static final String FOLDER_TEMP = "temp";

  private static final String TAG = "Util";

  /**
   * Relative path that starts with a separator; the static block prefixes it with SDCARD_PATH to
   * build both the save folder and the temp cache folder beneath it.
   */
  private static final String PIC_STORAGE_ROOT_PATH;

  public static final int FOLDER_TYPE_WM_THUMB_CACHE = 0;

  /**
   * Declared above the static block, so it is already set when that block joins it into the other
   * paths.
   */
  private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

  private static final String WATER_MARK_SHOP_THUMB_PATH;

  private static final String PIC_SAVE_PATH;

  private static final String PIC_CACHE_PATH;

  private static boolean debugmode = true;

  private static View.OnClickListener sNullOnClickListener;

  private QPUtil()
  {
  }

  public static Uri getImageUri(String path)
  {
    return Uri.fromFile(new File(path));
  }

  /**
   * Built from string literals that match the FOLDER_* constants; the watermark thumbnail tree
   * lives under a different parent folder than the save and cache paths.
   */
  static
  {
    PIC_STORAGE_ROOT_PATH = File.separator + "tencent" + File.separator + "shuiyin";
    WATER_MARK_SHOP_THUMB_PATH = SDCARD_PATH + File.separator + "tencent" + File.separator + "zebra" + File.separator + "watermarkcache";
    PIC_SAVE_PATH = SDCARD_PATH + PIC_STORAGE_ROOT_PATH;
    PIC_CACHE_PATH = SDCARD_PATH + PIC_STORAGE_ROOT_PATH + File.separator + "temp";
  }

  /**
   * Rotates about the bitmap centre with filtering on. A null input returns null, and if memory
   * runs out the original bitmap comes back unrotated.
   */
  public static Bitmap rotate(Bitmap bitmap, int degrees)
  {
    if (bitmap != null)
    {
      Matrix matrix = new Matrix();
      matrix.setRotate(degrees, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
      try
      {
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when a new bitmap was created, so after this call the caller
        // must use only the returned bitmap.
        if (bitmap != rotated)
        {
          bitmap.recycle();
          bitmap = rotated;
        }
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        // Sets a flag on the camera screen; the unrotated input is then returned.
        CameraActivity.SHOULD_KILL_PROCESS = true;
        Logger.error(TAG, "OutOfMemoryError. ", localOutOfMemoryError);
      }
    }
    return bitmap;
  }

  /**
   * Opens the Uri read-only and returns null instead of throwing when it cannot be opened.
   */
  private static ParcelFileDescriptor makeInputStream(Uri paramUri, ContentResolver paramContentResolver)
  {
    try
    {
      return paramContentResolver.openFileDescriptor(paramUri, "r");
    }
    catch (IOException localIOException)
    {
    }
    return null;
  }

  /**
   * reqWidth is the target width and reqHeight the target height. Returns 1 when the image
   * already fits. Example: 4000x3000 into 1200x900 starts at round(3000/900) = 3. Then 12,000,000
   * / 9 = 1,333,333 is not above 2,160,000, so 3 is kept.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    // Stays 1 when the image is within both bounds, so a small image is decoded at full size.
    int inSampleSize = 1;
    int height = options.outHeight;
    int width = options.outWidth;
    if ((height > reqHeight) || (width > reqWidth))
    {
      // The first guess divides the shorter side by the requested size on that same axis: height
      // by reqHeight for a landscape image, width by reqWidth otherwise.
      if (width > height)
        inSampleSize = Math.round((float)height / reqHeight);
      else
        inSampleSize = Math.round((float)width / reqWidth);
      // grow the sample size until the decoded pixel count fits twice the requested area
      while ((float)(height * width) / (inSampleSize * inSampleSize) > reqWidth * reqHeight * 2)
        inSampleSize++;
    }
    return inSampleSize;
  }

  /**
   * The scale is the smaller of the two ratios, so both bounds hold, and the size is never
   * enlarged. Example: 1600x1200 into 800x800 gives min(0.5, 0.667) = 0.5, so the result is
   * 800x600; 400x300 comes back unchanged.
   */
  static Util.BitmapSize getNewSize(int width, int height, int maxWidth, int maxHeight)
  {
    float f = Math.min((float)maxWidth / width, (float)maxHeight / height);
    if (f < 1.000000000000000D)
      return new Util.BitmapSize((int)(width * f), (int)(f * height));
    return new Util.BitmapSize(width, height);
  }

  /**
   * Reads only the header because inJustDecodeBounds is set, so no pixel memory is allocated.
   * Returns null for a null path or a missing file.
   */
  public static Util.BitmapSize getBmpSize(String path)
  {
    if ((path != null) && (new File(path).exists()))
    {
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      localOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, localOptions);
      return new Util.BitmapSize(localOptions.outWidth, localOptions.outHeight);
    }
    return null;
  }

  public static boolean isSdCardExist()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }

  /**
   * A string of only whitespace also counts as empty.
   */
  public static boolean isStringEmpty(String paramString)
  {
    return (paramString == null) || (paramString.trim().length() == 0);
  }

  /**
   * Returns an empty string, never null, when the id is null or the lookup throws for any reason.
   */
  public static String getImei(Context paramContext)
  {
    try
    {
      String deviceId = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
      if (deviceId != null)
        return deviceId;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }

  /**
   * Strips every space from the model name, so "Model X 2" becomes "ModelX2". A null model stays
   * null.
   */
  public static String getPhoneVersion()
  {
    String model = Build.MODEL;
    if (model != null)
      model = model.replaceAll(" ", "");
    return model;
  }

  public static String getOSVersion()
  {
    return Build.VERSION.RELEASE;
  }

  /**
   * Returns 0 when that package is not installed or the lookup fails.
   */
  public static int getStandaloneAppVersionCode(Context paramContext)
  {
    try
    {
      return paramContext.getPackageManager().getPackageInfo("com.tencent.zebra", 16384).versionCode;
    }
    catch (Exception localException)
    {
    }
    return 0;
  }

  /**
   * Returns the constant 11 and does not use the context.
   */
  public static int getAppVersionCode(Context paramContext)
  {
    return 11;
  }

  /**
   * Looks up a fixed package name and returns null when it is missing.
   */
  public static String getAppVersionName(Context paramContext)
  {
    try
    {
      return paramContext.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0).versionName;
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  /**
   * Reads only the first line of /proc/meminfo and returns 0 if that line cannot be read.
   */
  public static int getTotalMemory()
  {
    int totalMb = 0;
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    try
    {
      localFileReader = new FileReader("/proc/meminfo");
      localBufferedReader = new BufferedReader(localFileReader, 8192);
      String line = localBufferedReader.readLine();
      if (line != null)
      {
        Logger.debug(TAG, "---" + line);
        String[] tokens = line.split("\\s+");
        int j = tokens.length;
        for (int k = 0; k < j; k++)
          Logger.debug(line, tokens[k] + "\t");
        // The second whitespace token holds the number. For example, "MemTotal: 2048000 kB" gives
        // 2048000 >> 10 = 2000.
        Integer localInteger = Integer.valueOf(tokens[1]);
        // meminfo reports kB; shift down to MB
        totalMb = localInteger.intValue() >> 10;
      }
    }
    catch (IOException localIOException1)
    {
      // unreadable meminfo: report 0
    }
    finally
    {
      try
      {
        if (localBufferedReader != null)
          localBufferedReader.close();
        if (localFileReader != null)
          localFileReader.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
    }
    return totalMb;
  }

  /**
   * Counts the entries that CpuDirFilter accepts. It falls back to 1 on any exception, including
   * the null that listFiles returns when the folder cannot be listed.
   */
  public static int getNumCores()
  {
    try
    {
      return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
    }
    catch (Exception localException)
    {
    }
    return 1;
  }

  public static long getTotalInternalMemorySize()
  {
    StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = localStatFs.getBlockSize();
    // The long block size makes the product a long, and >> 20 converts bytes to MB. For example,
    // 1,000,000 blocks of 4096 bytes gives 3906.
    return localStatFs.getBlockCount() * blockSize >> 20;
  }

  public static String getMaxCpuFreq()
  {
    String result = "";
    Process localProcess = null;
    InputStream localStream = null;
    try
    {
      String[] arrayOfString = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
      ProcessBuilder localProcessBuilder = new ProcessBuilder(arrayOfString);
      localProcess = localProcessBuilder.start();
      localStream = localProcess.getInputStream();
      byte[] arrayOfByte = new byte[24];
      // Appends the text in 24-byte chunks until the process output ends; an IOException resets
      // the result to an empty string.
      while (localStream.read(arrayOfByte) != -1)
        result = result + new String(arrayOfByte);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      result = "";
    }
    finally
    {
      try
      {
        if (localStream != null)
          localStream.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
      if (localProcess != null)
        localProcess.destroy();
    }
    // Trimming removes the trailing newline that cat prints, leaving only the digits.
    return result.trim();
  }

  public static String getDeviceName()
  {
    return Build.MODEL;
  }

  public static String getDeviceDisplayResolution(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    // Height comes first, so a portrait 1080-wide screen gives "1920X1080".
    return localDisplayMetrics.heightPixels + "X" + localDisplayMetrics.widthPixels;
  }

  public static int getScreenHeight(Context paramContext)
  {
    return paramContext.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getScreenWidth(Context paramContext)
  {
    return paramContext.getResources().getDisplayMetrics().widthPixels;
  }
}
