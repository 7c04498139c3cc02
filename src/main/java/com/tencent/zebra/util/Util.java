package com.tencent.zebra.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.tencent.zebra.camera.bitmap.TimestampNameFormatter;
import com.tencent.zebra.camera.android.CameraOrientationHelper;
import com.tencent.zebra.camera.android.ImageStorage;
import com.tencent.zebra.camera.gallery.config.GalleryConfig;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.avatar.AvatarProvider;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Util
{
  public static final boolean DEBUG_MODE = false;
  public static final boolean LOG_DEBUG_MODE = false;
  /**
   * roundOrientation hard-codes its switching distance as 50 degrees, which equals 45 plus this
   * value; the constant itself is not read there.
   */
  public static final int ORIENTATION_HYSTERESIS = 5;
  public static final String POSTFIX_ORIG = "xml";
  /**
   * unZip tests entry names against the literals "wmc" and "wmcx" rather than these constants, so
   * editing the constants alone does not change which entries it reports or skips.
   */
  public static final String POSTFIX_WMC = "wmc";
  public static final String POSTFIX_WMCX = "wmcx";
  /**
   * doDownIcon compares against the literal "None", not this constant, when it rejects a URL.
   */
  private static final String URL_STR_NONE = "None";
  /**
   * broadcastNewPicture sends the same action string as a literal rather than reading this
   * constant.
   */
  public static final String ACTION_NEW_PICTURE = "android.hardware.action.NEW_PICTURE";
  public static final String TEXT_EDIT_SUF = "_$SUF$_";
  private static float sPixelDensity = 1.0F;
  private static TimestampNameFormatter sImageFileNamer;
  private static final String TAG = Util.class.getSimpleName();
  private static final int EXPRESSION_PREFIX = 55357;
  private static final String DATE_PATTERN = "yyyy-MM-dd";
  private static final int MOBILE_QZONE = 1003;
  /**
   * generateCommonSystemParams sends the literal 1001 as AppId, the same number as this constant.
   */
  public static final int APP_Independent_NUM = 1001;
  private static final int MOBILE_QQ = 1004;
  public static final int APP_NUM = 1004;
  public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

  public static final int URL_TEST_MODE = 0;

  public static void DisplayInfo(String paramString)
  {
  }

  public static boolean isStringEmpty(String paramString)
  {
    return TextUtils.isEmpty(paramString);
  }

  /**
   * Extracts each entry of the archive under destDir. Returns the name of the last file entry
   * ending in "wmc", or null when there is none, when zipPath is empty or missing, or when any
   * entry fails. Entries whose canonical target falls outside destDir are skipped, and entries
   * ending in "wmcx" are never written. A failure inside the loop closes the streams it holds and
   * returns null, so files written before it stay on disk.
   */
  public static String unZip(String zipPath, String destDir)
  {
    String result = null;

    if (isStringEmpty(zipPath))
      return null;

    File zipfile = new File(zipPath);
    if (!zipfile.exists())
      return result;

    try
    {
      FileInputStream fis = new FileInputStream(zipfile);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

      FileOutputStream fos = null;
      BufferedOutputStream bos = null;

      // This is the base for the containment check; isInsideDir canonicalises it, so a trailing
      // separator or "." and ".." segments in destDir do not change the result.
      File baseDir = new File(destDir + File.separator);

      ZipEntry entry;
      byte[] buffer = null;

      while ((entry = zis.getNextEntry()) != null)
      {
        try
        {
          Logger.d("Util", "unZipPkg >>> entry : " + entry);
          String entryName = entry.getName();
          if (!entry.isDirectory()) {
            // The buffer is allocated again for each file entry; its 4096 bytes match the
            // BufferedOutputStream size used below.
            buffer = new byte[4096];
            // image entries are stored without their .jpg/.png extension
            if ((entryName.toLowerCase().endsWith(".jpg")) || (entryName.toLowerCase().endsWith(".png")))
              entryName = entryName.substring(0, -4 + entryName.length());

            // The extension is stripped before the path is built, so the containment check and the
            // wmc test below both see the stripped name. For example "logo.png" is written as
            // "logo", and "a.wmc.jpg" becomes "a.wmc" and is returned as the result.
            String targetFileDir = destDir + File.separator + entryName;
            // Names containing ".." or resolving through links can land outside destDir; such
            // entries are logged and skipped, and extraction goes on with the next entry.
            if (!isInsideDir(baseDir, new File(targetFileDir)))
            {
              Logger.d("Util", "unZipPkg >>> skip entry outside target dir : " + entryName);
              continue;
            }
            // A "wmc" name becomes the result and is still extracted, while a "wmcx" name skips
            // the write entirely. Each later "wmc" entry replaces the earlier result.
            if (entryName.endsWith("wmc"))
              result = entryName;
            else if (entryName.endsWith("wmcx"))
              continue;

            Logger.d("Util", "unZipPkg >>> targetFileDir = " + targetFileDir);
            File targetFile = new File(targetFileDir);

            // Parent folders are created here because an archive may list a file before, or
            // without, an entry for its directory.
            if (!targetFile.getParentFile().exists())
            {
              targetFile.getParentFile().mkdirs();
            }

            if (!targetFile.exists())
            {
              targetFile.createNewFile();
            }

            // FileOutputStream truncates an existing file, so extracting over an earlier copy
            // replaces its contents.
            fos = new FileOutputStream(targetFile);

            bos = new BufferedOutputStream(fos, 4096);

            int count = 0;
            // ZipInputStream.read returns -1 at the end of the current entry, not the end of the
            // archive, so this loop copies exactly one entry.
            while ((count = zis.read(buffer)) != -1)
            {
              bos.write(buffer, 0, count);
            }

            bos.flush();

            if (bos != null)
            {
              bos.close();
            }
          }
          else
          {
            String targetDirPath = destDir + File.separator + entryName;
            Logger.d("Util", "unZipPkg >>> entryPath = " + targetDirPath);

            File targetDir = new File(targetDirPath);

            // Directory entries get the same containment check as files before anything is
            // created.
            if (!isInsideDir(baseDir, targetDir))
            {
              Logger.d("Util", "unZipPkg >>> skip entry outside target dir : " + entryName);
              continue;
            }

            if (!targetDir.exists()) {
              targetDir.mkdirs();
            }
          }
        }
        catch (Exception ex)
        {
          Logger.d("Util", "unZipPkg >>> error...", ex);

          if (zis != null)
          {
            zis.close();
          }

          if (bos != null)
          {
            bos.close();
          }

          if (fos != null)
          {
            fos.close();
          }

          if (fis != null)
          {
            fis.close();
          }

          return null;
        }
      }

      // Closing the ZipInputStream also closes the buffered and file streams it wraps.
      if (zis != null)
      {
        zis.close();
      }
    }
    catch (Exception ex)
    {
      Logger.d("Util", "unZipPkg >>> error...", ex);
      return null;
    }

    return result;
  }

  /**
   * Compares canonical paths, so symbolic links and ".." segments are resolved first. The
   * separator is appended to the base so that a sibling such as "/data/out2" does not count as
   * inside "/data/out"; the second test accepts the base directory itself. getCanonicalPath may
   * throw IOException, which unZip's inner catch turns into a null result.
   */
  private static boolean isInsideDir(File baseDir, File target) throws IOException
  {
    String basePath = baseDir.getCanonicalPath();
    if (!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    String targetPath = target.getCanonicalPath();
    return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
  }

/**
 * Copies to end of stream in 1 KiB chunks; it neither flushes nor closes either stream, so both
 * remain the caller's to manage.
 */
public static void copyFile(InputStream in, OutputStream out)
    throws IOException
  {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Decodes a file reduced by an integer sample size. Returns null if the path is not an existing
   * regular file or the decoder fails. Example: a 4000x3000 image with a 1000x1000 request gives
   * height ratio 3 and width ratio 4. The smaller value, 3, is used, and BitmapFactory rounds it
   * down to a power of two, which gives a 2000x1500 bitmap.
   */
  public static Bitmap decodeBitmap(String imgName, int reqWidth, int reqHeight)
  {
    Bitmap bitmap = null;
    File file = new File(imgName);

    if ((file.isFile()) && (file.exists()))
    {
      BitmapFactory.Options opts = new BitmapFactory.Options();

      // The first pass only fills outWidth and outHeight and allocates no pixels.
      opts.inJustDecodeBounds = true;

      BitmapFactory.decodeFile(imgName, opts);

      int bmpHeight = opts.outHeight;

      int bmpWidth = opts.outWidth;

      int inSampleSize = 1;

      if ((bmpHeight > reqHeight) || (bmpWidth > reqWidth))
      {
        int heightRatio = Math.round((float) bmpHeight / reqHeight);
        int widthRatio = Math.round((float) bmpWidth / reqWidth);

        // Taking the smaller ratio keeps the decoded image no smaller than the request along the
        // side that needs the least shrinking.
        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
      }

      opts.inSampleSize = inSampleSize;

      opts.inJustDecodeBounds = false;

      bitmap = BitmapFactory.decodeFile(imgName, opts);
    }
    return bitmap;
  }

  /**
   * Uses the same two-pass decode as decodeBitmap but reads an asset. A zero requested width or
   * height turns scaling off, so a request of 0 and 0 decodes at full size. A missing asset throws
   * IOException from open.
   */
  public static Bitmap decodeAssetsBitmap(Context context, String imgName, int reqWidth, int reqHeight)
    throws IOException
  {
    Bitmap bitmap = null;
    AssetManager assetManager = context.getResources().getAssets();
    InputStream is = assetManager.open(imgName);
    BufferedInputStream bis = new BufferedInputStream(is);

    if (bis == null)
    {
      return bitmap;
    }

    BitmapFactory.Options opts = new BitmapFactory.Options();

    opts.inJustDecodeBounds = true;

    BitmapFactory.decodeStream(bis, null, opts);

    int bmpHeight = opts.outHeight;

    int bmpWidth = opts.outWidth;
    // The bounds pass has consumed the stream. reset rewinds it, and if the stream has no valid
    // mark the asset is opened again so that the second pass starts from the first byte.
    try
    {
      bis.reset();
    }
    catch (Exception e)
    {
      Logger.d("zebra", "bis.reset error.", e);

      is = assetManager.open(imgName);
      bis = new BufferedInputStream(is);
    }

    int inSampleSize = 1;

    if ((reqHeight != 0) && (reqWidth != 0) && ((bmpHeight > reqHeight) || (bmpWidth > reqWidth)))
    {
      int heightRatio = Math.round((float) bmpHeight / reqHeight);
      int widthRatio = Math.round((float) bmpWidth / reqWidth);

      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }

    opts.inJustDecodeBounds = false;

    opts.inSampleSize = inSampleSize;

    bitmap = BitmapFactory.decodeStream(bis, null, opts);

    return bitmap;
  }

  /**
   * Writes the element count followed by each element, which is the layout toObjectList reads
   * back. Returns null on an I/O failure, for example when an element is not serializable. An
   * empty list yields a stream holding just the count 0.
   */
  public static byte[] toByteArray(List<LocNameAndType> list)
  {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    try
    {
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

      int size = list.size();

      objectOutputStream.writeInt(size);

      for (int i = 0; i < size; ++i) {
        objectOutputStream.writeObject(list.get(i));
      }

      return byteArrayOutputStream.toByteArray();
    }
    catch (IOException e)
    {
      Logger.d("Util", "toByteArray >>> error...", e);
    }
    return null;
  }

  /**
   * Reads the count written by toByteArray and then exactly that many objects. Any read or class
   * error discards the partial list and returns null.
   */
  public static List<LocNameAndType> toObjectList(byte[] bytes)
  {
    List list = null;
    try
    {
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);

      ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

      int size = objectInputStream.readInt();

      list = new ArrayList(size);

      for (int i = 0; i < size; ++i)
      {
        LocNameAndType obj = (LocNameAndType)objectInputStream.readObject();

        list.add(obj);
      }
    }
    catch (IOException e)
    {
      Logger.d("Util", "toStringList >>> error...", e);
      list = null;
    }
    catch (ClassNotFoundException e)
    {
      Logger.d("Util", "toStringList >>> error...", e);
      list = null;
    }
    return list;
  }

  /**
   * Each point is given longitude first and then latitude. Location.distanceTo returns the
   * distance in metres as a float.
   */
  public static float calculateDistance(double lng1, double lat1, double lng2, double lat2)
  {
    Location loc1 = new Location("point1");
    loc1.setLongitude(lng1);
    loc1.setLatitude(lat1);

    Location loc2 = new Location("point2");
    loc2.setLongitude(lng2);
    loc2.setLatitude(lat2);

    float dis = loc1.distanceTo(loc2);
    return dis;
  }

  /**
   * Counts decimal digits by repeated division by 10. An input of 0 gives 1 and 1050 gives 4. For
   * a negative number only the digits count, because division truncates toward zero, so -123 gives
   * 3.
   */
  public static int calNumDigits(int num)
  {
    if (num == 0)
    {
      return 1;
    }

    int n = 0;

    while (num != 0)
    {
      num /= 10;
      ++n;
    }

    return n;
  }

  /**
   * Copies the whole stream into memory one byte at a time. The finally block closes inStream on
   * success and on failure alike, so the caller must not use it afterwards. IOExceptions are
   * rethrown unchanged.
   */
  public static byte[] InputStreamToBytes(InputStream inStream) throws IOException
  {
    ByteArrayOutputStream bytestream = null;
    byte[] bytes = null;
    try
    {
      bytestream = new ByteArrayOutputStream();

      while (true)
      {
        int ch = inStream.read();
        if (ch == -1)
          break;
        bytestream.write(ch);
      }
      bytes = bytestream.toByteArray();
      bytestream.close();
    }
    catch (IOException e) {
      throw e;
    } finally {
      if (inStream != null) {
        inStream.close();
      }
      if (bytestream != null) {
        bytestream.close();
      }
    }
    return bytes;
  }

  public static InputStream BytesToInputStream(byte[] inStr)
  {
    if (inStr == null) {
      return null;
    }
    return new ByteArrayInputStream(inStr);
  }

  /**
   * Returns true as soon as any network entry is available and is either connected or connecting.
   * A missing service, an empty list or any exception yields false.
   */
  public static boolean hasNetworkConnection(Context context) {
    boolean result = false;
    try {
      ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");

      if (connectivity == null) {
        return result;
      }

      NetworkInfo[] info = connectivity.getAllNetworkInfo();

      if (info != null)
      {
        for (int i = 0; i < info.length; ++i) {
          if ((info[i] != null) && (info[i].isAvailable()) && ((info[i].getState() == NetworkInfo.State.CONNECTED) || (info[i].getState() == NetworkInfo.State.CONNECTING)))
          {
            return true;
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.d(TAG, "hasNetworkConnection Exception", e);
    }

    return result;
  }

  /**
   * Returns the telephony device id, or an empty string when it is null or when the call throws,
   * for example when the phone-state permission is missing.
   */
  public static String getImei(Context context) {
    String strIMEI = "";
    try {
      TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");

      strIMEI = tm.getDeviceId();

      if (strIMEI == null)
        strIMEI = "";
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      strIMEI = "";
    }
    return strIMEI;
  }

  /**
   * Formats the current moment with DEFAULT_PATTERN, using the default locale and time zone.
   */
  public static String getCurrentDate() {
    Date now = new Date();
    SimpleDateFormat df = new SimpleDateFormat(DEFAULT_PATTERN);

    return df.format(now);
  }

  /**
   * Builds the shared device and app fields that generateUpdateAppParams wraps; most values come
   * from QPUtil, and AppId is the literal 1001.
   */
  public static JSONObject generateCommonSystemParams(Context context) throws JSONException {
    JSONObject sysParamsJSON = new JSONObject();

    sysParamsJSON.put("Platform", 1);
    sysParamsJSON.put("PhoneVersion", QPUtil.getPhoneVersion());
    sysParamsJSON.put("OSVersion", QPUtil.getOSVersion());
    sysParamsJSON.put("IMEI", QPUtil.getImei(context));
    sysParamsJSON.put("AppId", 1001);
    sysParamsJSON.put("AppVersion", String.valueOf(QPUtil.getAppVersionCode(context)));

    return sysParamsJSON;
  }

  /**
   * Returns a single "data" pair holding the common fields plus a Market field. getDisplayLanguage
   * names the language in the default locale, so "en" is chosen only when that name reads
   * "English". Every other case, including a null name, gives "cn". A JSONException is rethrown as
   * a RuntimeException.
   */
  public static List<NameValuePair> generateUpdateAppParams(Context context)
  {
    String loc = null;
    List paramsList = new ArrayList();
    Locale locale = context.getResources().getConfiguration().locale;

    loc = locale.getDisplayLanguage();
    try {
      JSONObject sysParamsJSON = generateCommonSystemParams(context);
      if ((loc != null) && (loc.equalsIgnoreCase("English")))
        sysParamsJSON.put("Market", "en");
      else {
        sysParamsJSON.put("Market", "cn");
      }

      paramsList.add(new BasicNameValuePair("data", sysParamsJSON.toString()));
    }
    catch (JSONException e) {
      throw new RuntimeException(e);
    }

    return paramsList;
  }

  /**
   * Compares the app's package name with the top activity of the first task that getRunningTasks
   * returns; an empty task list counts as not in the foreground.
   */
  public static boolean isOnForeground(Context context) {
    ActivityManager ac = (ActivityManager)context.getSystemService("activity");

    List list = ac.getRunningTasks(1);

    return (list.size() > 0) && (context.getPackageName().equals(((ActivityManager.RunningTaskInfo)list.get(0)).topActivity.getPackageName()));
  }

  /**
   * Splits a key into its text and its first run of digits, assuming the digits end the key.
   * "logo12" gives {"logo", "12"}. With no digits both elements are null, and an empty or null key
   * returns null itself. The prefix is cut by the digit count from the end, so "a1b" gives {"a1",
   * "1"}.
   */
  public static String[] matchLogicKeyName(String oldKey)
  {
    String[] result = null;
    if (!TextUtils.isEmpty(oldKey)) {
      String key = null;
      String number = null;

      Pattern pattern = Pattern.compile("\\d+");

      Matcher matcher = pattern.matcher(oldKey);

      if (matcher.find())
      {
        number = matcher.group();
        key = oldKey.substring(0, oldKey.length() - number.length());
      }

      result = new String[] { key, number };
    }

    return result;
  }

  /**
   * Downloads strUrl into the app-private file strName with a 5 second connect timeout. Returns
   * true once the whole body is written. An empty URL or name, or a URL ending in "None", returns
   * false without making a request. Mode 0 replaces any existing file of that name.
   */
  public static boolean doDownIcon(String strUrl, String strName, Context context)
  {
    boolean isDown = false;
    try
    {
      if ((!TextUtils.isEmpty(strUrl)) && (!strUrl.endsWith("None")) && (!TextUtils.isEmpty(strName))) {
        URL url = new URL(strUrl);

        HttpURLConnection conn = (HttpURLConnection)url.openConnection();

        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");

        InputStream is = conn.getInputStream();

        FileOutputStream fos = context.openFileOutput(strName, 0);

        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1)
        {
          fos.write(buffer, 0, len);
        }
        isDown = true;

        if (is != null)
        {
          is.close();
        }

        if (fos != null)
          fos.close();
      }
      else
      {
         isDown = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();

      // Only a failed download of "flash_res" is reported to DataReport; failures for other names
      // only print the stack trace.
      if ("flash_res".equals(strName)) {
        DataReport.getInstance().report(ReportInfo.create(10, 44));
      }

      isDown = false;
    }

    return isDown;
  }

  /**
   * Downloads into WATERMARK_ROOT_PATH: under "watermarkcache" when isWaterMark is true, or under
   * subPath otherwise. subPath must be non-empty in both cases. Returns true only when the body
   * was written in full; a failure while connecting, creating the file or writing yields false.
   */
  public static boolean doDownFileToSdcard(String strUrl, String strName, String subPath, boolean isWaterMark)
  {
    boolean isDown = false;

    if ((!TextUtils.isEmpty(strUrl)) && (!TextUtils.isEmpty(strName)) && (!TextUtils.isEmpty(subPath))) {
      try {
        URL url = new URL(strUrl);

        HttpURLConnection conn = (HttpURLConnection)url.openConnection();

        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");

        // The connection is opened before the destination is prepared, so a network failure leaves
        // no empty file behind.
        InputStream is = conn.getInputStream();

        String fullPath = isWaterMark
          ? DataManager.WATERMARK_ROOT_PATH + File.separator + "watermarkcache" + File.separator + strName
          : DataManager.WATERMARK_ROOT_PATH + File.separator + subPath + File.separator + strName;

        Logger.d("zebra", "dstFilePath = " + fullPath);
        File dstFile = new File(fullPath);

        File parentFile = dstFile.getParentFile();
        if (!parentFile.exists()) {
          boolean noError = parentFile.mkdirs();
          Logger.d("zebra", "[doDownFileToSdcard] create folder success = " + noError);
        }
        try
        {
          // createNewFile returns false for an existing file without failing; the stream below
          // then truncates that file, so an existing download is overwritten.
          dstFile.createNewFile();
        } catch (Exception e) {
          Logger.d("zebra", "[doDownFileToSdcard] create dst file error. dstFile = " + dstFile.getAbsolutePath(), e);

          return false;
        }

        FileOutputStream fos = null;
        try {
          fos = new FileOutputStream(dstFile);

          byte[] buffer = new byte[1024];
          int len;
          while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
          }
          isDown = true;
        } catch (Exception e) {
          Logger.d("zebra", "write file error.", e);
        }
        finally
        {
          if (fos != null) {
            fos.close();
          }
        }
      } catch (Exception e) {
        Logger.d("zebra", "doDownIconToSdcard error.", e);
        isDown = false;
      }
    }

    return isDown;
  }

  /**
   * Java-serialises one object. Closing the ObjectOutputStream before toByteArray flushes its
   * buffered data into the array. Any IOException, such as a non-serializable object, yields null.
   */
  public static byte[] serialize(Object obj)
  {
    ByteArrayOutputStream out = null;
    ObjectOutputStream os = null;
    byte[] bytes = null;
    try {
      out = new ByteArrayOutputStream();
      os = new ObjectOutputStream(out);
      os.writeObject(obj);
      os.close();
      out.close();
      bytes = out.toByteArray();
    }
    catch (IOException e)
    {
    }
    return bytes;
  }

  /**
   * Reverses serialize. A corrupt stream or an unknown class yields null, the same value a
   * serialised null gives.
   */
  public static Object deSerialize(byte[] bytes)
  {
    ByteArrayInputStream bis = null;
    ObjectInputStream ois = null;
    Object obj = null;
    try {
      bis = new ByteArrayInputStream(bytes);
      ois = new ObjectInputStream(bis);
      obj = ois.readObject();
      ois.close();
      bis.close();
    }
    catch (IOException e)
    {
      obj = null;
    }
    catch (ClassNotFoundException e) {
      obj = null;
    }
    return obj;
  }

  /**
   * Parses time with the given pattern in the default time zone and returns epoch milliseconds.
   * Any failure, including a null or mismatched pattern, returns 0, which callers cannot tell
   * apart from the epoch itself.
   */
  public static long toMilliseconds(String time, String pattern)
  {
    long mis = 0L;
    SimpleDateFormat format;
    try {
      format = new SimpleDateFormat(pattern);

      TimeZone timeZone = TimeZone.getDefault();
      format.setTimeZone(timeZone);

      mis = format.parse(time).getTime();
    } catch (Exception e) {
    }
    return mis;
  }

  /**
   * A value of -1 means no limit for either argument. lowerBound is the smallest factor that keeps
   * the pixel count within maxNumOfPixels, and upperBound is the largest factor that keeps both
   * sides at least minSideLength. Example: 4000x3000 with a 1,000,000-pixel limit gives
   * ceil(sqrt(12)) = 4, and a minimum side of 500 gives min(8, 6) = 6. The method returns 6
   * because a side limit was given. When the two bounds conflict, the pixel limit wins.
   */
  private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    double w = options.outWidth;
    double h = options.outHeight;

    int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

    int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

    if (upperBound < lowerBound)
    {
      return lowerBound;
    }

    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    }
    if (minSideLength == -1) {
      return lowerBound;
    }
    return upperBound;
  }

  /**
   * Collects the place name, the current watermark id and the weather from the shared dictionary
   * and data managers. For the two decibel watermarks only, it also reads the decibel value.
   * Everything is stored as one JSON object in the UserComment tag. Missing place, weather,
   * decibel and id values become empty strings. Any failure is printed, and nothing is written.
   */
  public static void writeExifInfo(String fileName)
  {
    if (fileName != null)
      try { String placeOrCity = null;
        try {
          Object obj = WaterMarkDictionary.getInstance().getValue("placeOrCity");

          placeOrCity = obj instanceof String ? (String)obj : null;

        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        String sid = WatermarkDataManager.getInstance().getCurrentSid();

        String type = null;
        String temperature = null;
        String pmValue = null;

        WeatherInfoRecord weatherInfo = DataManager.getInstance().getWeatherInfo();

        if (weatherInfo != null)
        {
          type = weatherInfo.getWeatherPhenomena();

          temperature = weatherInfo.getRealTimeTemperature();

          pmValue = weatherInfo.getPm25();
        }

        String db = null;
        try {
          if ((sid != null) && (("decibelIcon".equals(sid)) || ("decibelDashboard".equals(sid))))
          {
            Object obj = WaterMarkDictionary.getInstance().getValue("db");

            if (obj instanceof String) {
              db = (String)obj;
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          db = null;
        }

        JSONObject posObj = new JSONObject();

        posObj.put("name", placeOrCity != null ? placeOrCity : "");

        JSONObject weaObj = new JSONObject();

        weaObj.put("type", type != null ? type : "");

        weaObj.put("temp", temperature != null ? temperature : "");

        weaObj.put("pm25", pmValue != null ? pmValue : "");

        JSONObject envObj = new JSONObject();

        envObj.put("db", db != null ? db : "");

        JSONObject extInfoObject = new JSONObject();

        extInfoObject.put("wmid", sid != null ? sid : "");

        extInfoObject.put("sceneId", DataManager.getInstance().getCurrentFallbackText());

        extInfoObject.put("userText", DataManager.getInstance().getCurrentSidText());

        JSONObject commonObj = new JSONObject();
        commonObj.put("pos", posObj);

        commonObj.put("wea", weaObj);

        commonObj.put("env", envObj);

        commonObj.put("wminfo", extInfoObject);

        // The JSON is URL-encoded as UTF-8 and given the "storycamera=" prefix, so a reader must
        // strip the prefix and URL-decode the rest before parsing it.
        String exifStr = "storycamera=" + URLEncoder.encode(commonObj.toString(), "UTF-8");

        writeExifInfo(fileName, exifStr);
      } catch (Exception e) {
        e.printStackTrace();
      }

  }

  /**
   * GPSAltitude is a rational "numerator/denominator", so "1234/10" gives 123.4. A missing tag, a
   * value without a slash or any parse error gives 0. The altitude reference tag is not read.
   */
  public static double readExifAltitude(String path)
  {
    double result = 0.0D;
    try {
      ExifInterface exifInterface = new ExifInterface(path);
      String altitude = exifInterface.getAttribute("GPSAltitude");
      String[] data = altitude.trim().split("/");

      result = Double.parseDouble(data[0]) / Double.parseDouble(data[1]);
    } catch (Exception e) {
      e.printStackTrace();
      result = 0.0D;
    }
    return result;
  }

  /**
   * Returns the EXIF DateTime, trimmed. When that tag is absent, it returns the file's
   * modification time in the same "yyyy:MM:dd HH:mm:ss" layout. Returns null for an empty path or
   * when reading fails before a value is set.
   */
  public static String readExifDate(String path)
  {
    String date = null;
    if (!TextUtils.isEmpty(path)) {
      try {
        ExifInterface exifInterface = new ExifInterface(path);
        date = exifInterface.getAttribute("DateTime");

        if (TextUtils.isEmpty(date)) {
          long modifyTime = new File(path).lastModified();

          SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

          Date modifyDate = new Date(modifyTime);

          date = format.format(modifyDate);
        }
        date = date.trim();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return date;
  }

  public static String readExifModel(String path)
  {
    String model = null;
    if (!TextUtils.isEmpty(path)) {
      try {
        ExifInterface exifInterface = new ExifInterface(path);
        model = exifInterface.getAttribute("Model");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return model;
  }

  /**
   * Uses the first ten characters of the EXIF date, or of the file time when the tag is absent,
   * read as "yyyy:MM:dd". If those characters do not parse, newdate keeps the current time, so
   * today's weekday is returned. A string shorter than ten characters throws, and the result stays
   * 0.
   */
  public static int readExifWeek(String path)
  {
    int result = 0;
    if (!TextUtils.isEmpty(path)) {
      try {
        ExifInterface exifInterface = new ExifInterface(path);
        String date = exifInterface.getAttribute("DateTime");

        if (TextUtils.isEmpty(date)) {
          long modifyTime = new File(path).lastModified();

          SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");

          Date modifyDate = new Date(modifyTime);
          date = format.format(modifyDate);
        }

        Date newdate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");

        String tmpdate = date.substring(0, 10);
        Logger.d("wyc", "haha date=" + tmpdate);

        try
        {
          newdate = dateFormat.parse(tmpdate);
        }
        catch (ParseException e) {
          Logger.w("wyc", "haha parse String to Date failed");
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(newdate);
        // 1 is Sunday and 7 is Saturday. 0 is returned only on failure.
        result = cal.get(Calendar.DAY_OF_WEEK);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Returns latitude and longitude multiplied by 1,000,000. Only the numerator of each degree,
   * minute and second rational is used, divided by 60 to the power of its position. Example:
   * "30/1,15/1,36/1" gives 30 + 15/60 + 36/3600 = 30.26, stored as 30260000. The hemisphere
   * reference tags are not read, and a missing tag throws and yields null.
   */
  public static double[] readExifPosition(String filePath)
  {
    if (filePath == null) {
      return null;
    }
    try
    {
      double[] result = new double[2];

      ExifInterface exif = new ExifInterface(filePath);

      String latitudePos = exif.getAttribute("GPSLatitude");
      String longitudePos = exif.getAttribute("GPSLongitude");
      String[] latitudes = latitudePos.trim().split(",");
      String[] longitudes = longitudePos.trim().split(",");

      for (int i = 0; i < latitudes.length; ++i) {
        String[] lat = latitudes[i].split("/");

        if (!TextUtils.isEmpty(lat[0])) {
          result[0] += Integer.parseInt(lat[0]) / Math.pow(60.0D, i);
        }
      }

      for (int i = 0; i < longitudes.length; ++i) {
        String[] lng = longitudes[i].split("/");

        if (!TextUtils.isEmpty(lng[0])) {
          result[1] += Integer.parseInt(lng[0]) / Math.pow(60.0D, i);
        }
      }

      result[0] *= 1000000.0D;
      result[1] *= 1000000.0D;

      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes the raw bytes to a path that ImageStorage builds from the current time, with colons and
   * spaces replaced by underscores. Returns that path, or null if writing fails. The "kk" field
   * gives hours from 1 to 24.
   */
  public static String getSrcExif(byte[] data, Context context)
  {
    String path = null;
    FileOutputStream fos = null;
    try {
      path = ImageStorage.getImagePath(DateFormat.format("yyyy:MM:dd kk:mm:ss", System.currentTimeMillis()).toString().replace(":", "_").replace(" ", "_"));

      fos = new FileOutputStream(path);
      fos.write(data);
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();

      if (fos != null) {
        try {
          fos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      return null;
    }

    if (fos != null) {
      try {
        fos.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return path;
  }

  /**
   * Stores exifInfo in the UserComment tag and rewrites the file's EXIF block. Nothing happens
   * when SdkUtils.version() is below 5 or the name is empty. Save errors are only printed.
   */
  public static void writeExifInfo(String filename, String exifInfo)
  {
    if (SdkUtils.version() < 5) {
      return;
    }
    if (TextUtils.isEmpty(filename)) {
      return;
    }
    try {
      ExifInterface exif = new ExifInterface(filename);
      exif.setAttribute("UserComment", exifInfo);
      exif.saveAttributes();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns "xhdpi" only at 320 dpi. It returns "hdpi" at 240 dpi, at every other density, and
   * when no context is available.
   */
  public static String getSplashFid()
  {
    String imgFid = "hdpi";
    try {
      Context sContext = GlobalConfig.getContext();
      if (sContext != null) {
        DisplayMetrics displayMetrics = sContext.getResources().getDisplayMetrics();

        if (displayMetrics.densityDpi == 240) {
          imgFid = "hdpi";
        } else if (displayMetrics.densityDpi == 320) {
          imgFid = "xhdpi";
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return imgFid;
  }

  /**
   * A non-null saved state means Android is recreating the activity after its process was killed.
   * The activity then gets the result KILLED_BY_SYSTEM_AND_RELOAD and is finished. Returns true
   * only when it was finished here.
   */
  public static boolean fixKilledBySystem(Bundle state, Activity act)
  {
    boolean rtn = false;

    if ((state != null) && (act != null)) {
      try {
        act.setResult(CameraActivity.KILLED_BY_SYSTEM_AND_RELOAD);
        act.finish();

        rtn = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return rtn;
  }

  /**
   * From API 12 onward getByteCount is used; before that, row bytes times height gives the same
   * figure. For example, a 100x100 ARGB_8888 bitmap has 400 bytes per row, times 100 rows, which
   * is 40,000 bytes.
   */
  public static int getBitmapSize(Bitmap bitmap)
  {
    if (Build.VERSION.SDK_INT >= 12) {
      return bitmap.getByteCount();
    }

    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  /**
   * context must be an Activity, because it is cast to one to post the runnable onto the UI
   * thread; any other Context throws ClassCastException.
   */
  public static void showToast(Context context, String text)
  {
    ((Activity)context).runOnUiThread(new ShowToastRunnable(context, text));
  }

  /**
   * Counts only the blocks available to the app. The first factor is widened to long before
   * multiplying, so 2,000,000 blocks of 4096 bytes give 8,192,000,000 rather than an overflowed
   * int.
   */
  public static boolean isSdCardStorageEnough(long limit)
  {
    StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

    long sdTotalSize = (long) sf.getAvailableBlocks() * sf.getBlockSize();
    if (sdTotalSize >= limit) {
      return true;
    }

    return false;
  }

  /**
   * Creates the directory if needed and shows it is writable by creating and deleting
   * test_temp.txt. A path that exists as a regular file, a failed mkdirs or a failed create
   * returns false.
   */
  public static boolean isDirectoryWritable(String path)
  {
    boolean result = false;
    File dir = new File(path);
    if ((dir.exists()) && (!dir.isDirectory())) {
      return result;
    }
    if (!dir.exists())
    {
      dir.mkdirs();
    }
    if (dir.isDirectory()) {
      try {
        // A test file left over from an earlier run is removed first, so createNewFile really
        // creates a new file.
        File testFile = new File(dir.getAbsolutePath() + File.separator + "test_temp.txt");
        if (testFile.exists()) {
          testFile.delete();
        }

        testFile.createNewFile();
        testFile.delete();
        result = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Deletes depth-first, children before their parent, because File.delete fails on a directory
   * that is not empty. A null listFiles result, as on an I/O error, is treated like an empty
   * folder. Failures are not reported.
   */
  public static void RecursionDeleteFile(File file)
  {
    if (file.isFile()) {
      file.delete();
      return;
    }
    if (file.isDirectory()) {
      File[] childFile = file.listFiles();
      if ((childFile == null) || (childFile.length == 0)) {
        file.delete();
        return;
      }
      for (File f : childFile) {
        RecursionDeleteFile(f);
      }
      file.delete();
    }
  }

  /**
   * Copies each entry directly inside assetPath into targetPath, one level deep only. Any entry
   * that fails stops the copy and returns false, leaving the earlier copies in place. An asset
   * path with no entries returns true.
   */
  public static boolean copyAssetsToFiles(AssetManager assetMgr, String assetPath, String targetPath)
  {
    boolean bRet = false;

    if ((assetMgr == null) || (TextUtils.isEmpty(assetPath)) || (TextUtils.isEmpty(targetPath))) {
      return false;
    }

    File desFile = new File(targetPath);

    InputStream in = null;
    FileOutputStream fout = null;
    try {
      String[] list = assetMgr.list(assetPath);

      for (String s : list)
        try
        {
          String str1 = assetPath + File.separator + s;
          String str2 = targetPath + File.separator + s;
          Logger.d("copyAssetsToFiles", "copying from: " + str1 + " to: " + str2);

          in = assetMgr.open(str1);

          // targetPath is created on demand inside the loop, so an asset folder with no entries
          // leaves it uncreated.
          if (!desFile.exists()) {
            desFile.mkdirs();
          }

          File afile = new File(str2);
          if (!afile.exists()) {
            afile.createNewFile();
          }

          fout = new FileOutputStream(afile);

          byte[] buf = new byte[2048];
          while (true) {
            int len = in.read(buf);
            if (len < 0) {
              fout.flush();
              break;
            }

            fout.write(buf, 0, len);
          }
        }
        catch (Exception e)
        {
          Logger.w("copyAssetsToFiles", e.toString());
          return false;
        }
        finally {
          if (in != null) {
            in.close();
          }
          if (fout != null) {
            fout.close();
          }
        }
      bRet = true;
    }
    catch (IOException e) {
      Logger.w("copyAssetsToFiles", e.toString());
    }

    return bRet;
  }

  /**
   * Reads the package name from value 5 and the resource name from value 1 of the holder, then
   * delegates to the three-argument check.
   */
  public static boolean isResExist(Context context, ValueHolder valueHolder)
  {
    String packageName = valueHolder.getValue5Text();
    String resourceName = valueHolder.getValue1Text();
    return isResExist(context, resourceName, packageName);
  }
  /**
   * Looks in three places, in this order: WATERMARK_ROOT_PATH/resourceName/packageName, then the
   * same path with packageName cut at its first dot, then the bundled asset
   * zebrawatermark/resourceName/packageName. For "bg.theme.png" the second check uses "bg".
   * Returns true at the first hit, and false when the asset cannot be opened.
   */
  public static boolean isResExist(Context context, String resourceName, String packageName) {
    boolean result = true;
    StringBuilder fullPath = new StringBuilder();
    fullPath.append(DataManager.WATERMARK_ROOT_PATH).append(File.separator).append(resourceName).append(File.separator).append(packageName);

    if (new File(fullPath.toString()).exists()) {
      return result;
    }

    // the resource may also be stored without its extension
    int index = packageName.indexOf(".");
    if (index != -1) {
      String name = packageName.substring(0, index);
      fullPath = new StringBuilder();
      fullPath.append(DataManager.WATERMARK_ROOT_PATH).append(File.separator).append(resourceName).append(File.separator).append(name);

      if (new File(fullPath.toString()).exists()) {
        return result;
      }
    }
    InputStream isInputStream = null;
    try {
      // The asset path is joined with File.separator, which on Android is "/", the separator asset
      // paths use.
      isInputStream = context.getResources().getAssets().open("zebrawatermark" + File.separator + resourceName + File.separator + packageName);
      return isInputStream != null;
    }
    catch (IOException ex)
    {
      result = isInputStream != null;
    }
    return result;
  }

  /**
   * Reads a text asset line by line and joins the lines with no separator, so "a\nb" becomes "ab".
   * The builder exists before the asset is opened, so a failure returns the text read so far, or
   * an empty string if opening failed.
   */
  public static String readFile(String filePath, Context applicationContext)
  {
    StringBuilder tempString = null;

    InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
      tempString = new StringBuilder();
      is = applicationContext.getAssets().open(filePath);
      isr = new InputStreamReader(is);
      reader = new BufferedReader(isr, 1024);
      for (String line = null; (line = reader.readLine()) != null; )
        tempString.append(line);
    }
    catch (IOException e)
    {
      e.printStackTrace();

      if (isr != null)
        try {
          isr.close();
        }
        catch (IOException ignored) {
        }
      if (reader != null)
        try {
          reader.close();
        }
        catch (IOException ignored) {
        }
      if (is != null)
        try {
          is.close();
        }
        catch (IOException ignored) {
        }
    }
    finally
    {
      if (isr != null)
        try {
          isr.close();
        }
        catch (IOException ignored) {
        }
      if (reader != null)
        try {
          reader.close();
        }
        catch (IOException ignored) {
        }
      if (is != null)
        try {
          is.close();
        }
        catch (IOException ignored)
        {
        }
    }

    if (tempString != null) {
      return tempString.toString();
    }
    return null;
  }

  /**
   * Returns {latitude, longitude} in signed decimal degrees, negated for the S and W references. A
   * coordinate whose tag is missing stays 0. Any exception, or a null path, returns null.
   */
  public static double[] getGPSFromExif(String filePath)
  {
    if (filePath != null)
    {
      double[] gps = (double[])null;
      try {
        gps = new double[2];

        ExifInterface exif = new ExifInterface(filePath);

        String latValue = exif.getAttribute("GPSLatitude");

        String latRef = exif.getAttribute("GPSLatitudeRef");
        double lat;
        if (!TextUtils.isEmpty(latValue)) {
          if ("S".equals(latRef))
            lat = getGpsCoord(latValue.split(",")) * -1.0D;
          else {
            lat = getGpsCoord(latValue.split(","));
          }
          gps[0] = lat;
        }

        String lngValue = exif.getAttribute("GPSLongitude");

        String lngRef = exif.getAttribute("GPSLongitudeRef");
        double lng;
        if (!TextUtils.isEmpty(lngValue)) {
          if ("W".equals(lngRef))
            lng = getGpsCoord(lngValue.split(",")) * -1.0D;
          else {
            lng = getGpsCoord(lngValue.split(","));
          }
          gps[1] = lng;
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
        gps = null;
      }

      return gps;
    }

    return null;
  }

  // Converts degree/minute/second rationals into decimal degrees, carrying overflowing seconds and minutes.
  private static double getGpsCoord(String[] arr) {
    double resCoord = 0.0D;

    if (arr != null) {
      double coord0 = 0.0D; double coord1 = 0.0D; double coord2 = 0.0D;
      double coord3 = 0.0D; double coord4 = 0.0D;

      if (arr.length > 0)
        coord0 = gps2Num(arr[0]);
      if (arr.length > 1)
        coord1 = gps2Num(arr[1]);
      if (arr.length > 2) {
        coord2 = gps2Num(arr[2]);
      }

      // Fractions carry down to the next unit. "30.5/1,0/1,0/1" gives coord3 = 0.5 * 60 + 0 = 30
      // minutes, so the degrees are 30, the minutes 30, and the result is 30.5. Parts missing from
      // the array stay 0.
      coord3 = (coord0 - Math.floor(coord0)) * 60.0D + coord1;
      coord0 = Math.floor(coord0);
      coord4 = (coord3 - Math.floor(coord3)) * 60.0D + coord2;
      coord1 = Math.floor(coord3);

      // Seconds of 60 or more carry into minutes, so 90 seconds become 1 minute and 30 seconds.
      // Minutes of 60 or more then carry into degrees in the same way.
      if (coord4 >= 60.0D) {
        coord1 += Math.floor(coord4 / 60.0D);
        coord4 -= Math.floor(coord4 / 60.0D) * 60.0D;
      }

      if (coord1 >= 60.0D) {
        coord0 += Math.floor(coord1 / 60.0D);
        coord1 -= Math.floor(coord1 / 60.0D) * 60.0D;
      }

      resCoord = coord0 + coord1 / 60.0D + coord4 / 3600.0D;
    }

    return resCoord;
  }

  // Parses an EXIF rational such as "123/100"; a near-zero denominator yields 0.
  private static double gps2Num(String str) {
    double value = 0.0D;
    if (!TextUtils.isEmpty(str)) {
      String[] sArr = str.split("/");
      if ((sArr != null) && (sArr.length > 0)) {
        // A value without a slash is parsed as a plain number, so "45" gives 45.
        if (sArr.length == 1)
          value = Double.valueOf(sArr[0]).doubleValue();
        else if (!(Math.abs(Double.valueOf(sArr[1]).doubleValue()) < 1.0E-004D))
          value = Double.valueOf(sArr[0]).doubleValue() / Double.valueOf(sArr[1]).doubleValue();
      }
    }
    return value;
  }

  public static boolean hasFroyo()
  {
    return Build.VERSION.SDK_INT >= 8;
  }

  public static boolean hasGingerbread() {
    return Build.VERSION.SDK_INT >= 9;
  }

  public static boolean hasHoneycomb() {
    return Build.VERSION.SDK_INT >= 11;
  }

  public static boolean hasHoneycombMR1() {
    return Build.VERSION.SDK_INT >= 12;
  }

  public static boolean hasIceCreamSandwich() {
    return Build.VERSION.SDK_INT >= 14;
  }

  public static boolean hasJellyBean() {
    return Build.VERSION.SDK_INT >= 16;
  }

  public static boolean hasJellyBeanMr2() {
    return Build.VERSION.SDK_INT >= 18;
  }

  /**
   * Parses sdate as "yyyy-MM-dd" and appends one weekday character to the prefix; exactly one of
   * the seven tests matches. On a parse failure the calendar keeps the current time, so today's
   * weekday is used.
   */
  public static String getWeek(String sdate) {
    String result = "星期";
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    Calendar calendar = Calendar.getInstance();
    try {
      calendar.setTime(simpleDateFormat.parse(sdate));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.SUNDAY) result += "天";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.MONDAY) result += "一";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.TUESDAY) result += "二";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.WEDNESDAY) result += "三";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.THURSDAY) result += "四";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.FRIDAY) result += "五";
    if (calendar.get(Calendar.DAY_OF_WEEK) ==   Calendar.SATURDAY) result += "六";

    return result;
  }

  /**
   * Pads by value only: 7 gives "07" and 12 gives "12". A negative number such as -3 also gets a
   * leading zero and becomes "0-3".
   */
  public static String toTwoChars(int num) {
    return num < 10 ? "0" + num : new StringBuilder().append("").append(num).toString();
  }

  /**
   * Writes the bitmap as PNG into a new file from setUpAvatarFile(false) and returns its path.
   * Returns null for a null bitmap, or when the file cannot be opened or flushed. PNG is lossless,
   * so the quality value 100 has no effect.
   */
  public static String saveAvatar(Bitmap bitmap) throws IOException
  {
    FileOutputStream fOut = null;
    String picturePath = null;

    if (bitmap == null) {
      return picturePath;
    }

    picturePath = setUpAvatarFile(false);
    try
    {
      fOut = new FileOutputStream(picturePath);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      picturePath = null;
      fOut = null;
    }

    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    try
    {
      fOut.flush();
    }
    catch (IOException e) {
      e.printStackTrace();
      picturePath = null;
    }
    try
    {
      fOut.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (NullPointerException e) {
      e.printStackTrace();
    }

    return picturePath;
  }

  /**
   * Creates a uniquely named empty file. createTempFile inserts random characters between the
   * "IMG_AVATAR_<time>_" prefix and ".jpg", so two calls in the same second still differ. If
   * getAvatarDir returns null, createTempFile falls back to the system temporary directory. The
   * "hh" field is a 12-hour clock.
   */
  public static String setUpAvatarFile(boolean cropped)
    throws IOException
  {
    Logger.d(TAG, "[setUpAvatarFile] + Begin");
    String imageFileName = "IMG_AVATAR_" + new SimpleDateFormat("yyyyMMdd_hhmmss").format(Long.valueOf(System.currentTimeMillis())) + "_";

    File outputFile = File.createTempFile(imageFileName, ".jpg", cropped ? getAvatarDir(AvatarProvider.TEMP_AVATAR_DIR_PATH) : getAvatarDir(AvatarProvider.AVATAR_DIR_PATH));

    Logger.d(TAG, "[setUpAvatarFile] + End");
    return outputFile.getAbsolutePath();
  }

  /**
   * Returns the directory, creating it if needed. Returns null when external storage is not
   * mounted, or when the directory can neither be created nor found.
   */
  public static File getAvatarDir(String dir)
  {
    File avatarDir = null;
    String externalStorageState = Environment.getExternalStorageState();

    if ("mounted".equals(externalStorageState)) {
      avatarDir = new File(dir);

      if (avatarDir != null) {
        // mkdirs returns false for a directory that already exists, so only the exists check
        // decides that creation really failed.
        if ((!avatarDir.mkdirs()) && (!avatarDir.exists())) {
          Logger.d(TAG, "failed to create directory");
          return null;
        }
      }
      else
        Logger.e(TAG, "External storage is not mounted READ/WRITE.");
    }
    return avatarDir;
  }

  /**
   * Reads the dimensions from the file header without decoding pixels. Returns null for a null or
   * missing path. A file the decoder cannot read gives -1 for both sizes.
   */
  public static BitmapSize getBmpSize(String filePath)
  {
    if ((filePath == null) || (!new File(filePath).exists())) {
      return null;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();

    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(filePath, options);

    return new BitmapSize(options.outWidth, options.outHeight);
  }

  /**
   * Snaps a raw sensor angle to 0, 90, 180 or 270. It changes only once the angle is at least 50
   * degrees from the last snapped value, measured the short way round the circle; a history of -1
   * forces a snap. Examples with history 0: 40 keeps 0, 55 gives (55 + 45) / 90 * 90 = 90, 350 is
   * only 10 away and keeps 0, and 300 is 60 away and gives 270. An angle of 359 with history -1
   * gives 360 % 360 = 0.
   */
  public static int roundOrientation(int orientation, int orientationHistory)
  {
    boolean changeOrientation = false;
    if (orientationHistory == -1) {
      changeOrientation = true;
    } else {
      int dist = Math.abs(orientation - orientationHistory);
      dist = Math.min(dist, 360 - dist);
      changeOrientation = dist >= 50;
    }
    if (changeOrientation) {
      return (orientation + 45) / 90 * 90 % 360;
    }
    return orientationHistory;
  }

  /**
   * Maps the display rotation constant to degrees. If getRotation throws, is missing on the
   * platform, or returns any other value, the method falls back to 90 for a landscape
   * configuration (value 2) and 0 otherwise.
   */
  public static int getDisplayRotation(Activity activity) {
    int degree = 0;
    try {
      int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
      switch (rotation) {
      case Surface.ROTATION_0:
        return 0;
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    catch (NoSuchMethodError err) {
      err.printStackTrace();
    }

    try
    {
      if (activity.getResources().getConfiguration().orientation == 2) {
        degree = 90;
      }
      else {
        degree = 0;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return degree;
  }

  /**
   * 10485760 bytes is 10 MiB, the minimum free space this check requires.
   */
  public static boolean hasEnoughSpace()
  {
    return ImageStorage.getAvailableSpace() >= 10485760L;
  }

  /**
   * Inserts a MediaStore row for a file that is already written. The row holds its path, capture
   * time, orientation and, where enabled, its pixel size read from the header. Returns the new
   * URI, or null when the insert throws.
   */
  public static Uri newImage(ContentResolver resolver, String imagePath, int degree)
  {
    ContentValues values = new ContentValues(4);
    values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
    values.put("_data", imagePath);
    values.put("orientation", Integer.valueOf(degree));

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(imagePath, options);

    setImageSize(values, options.outWidth, options.outHeight);

    Uri uri = null;
    try
    {
      uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } catch (Throwable th) {
      Logger.w(TAG, "Failed to new image" + th);
    }
    return uri;
  }

  /**
   * Width and height are added only when the DevicePolicyManager class loads and
   * GalleryConfig.sizeColumnsEnabled is true. A missing class is logged, and the values are left
   * out.
   */
  private static void setImageSize(ContentValues values, int width, int height) {
    try {
      Class.forName("android.app.admin.DevicePolicyManager");
      if (GalleryConfig.sizeColumnsEnabled) {
        values.put("width", Integer.valueOf(width));
        values.put("height", Integer.valueOf(height));
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoClassDefFoundError err) {
      Logger.d(TAG, "Storage setImageSize java.lang.NoClassDefFoundError error:" + err);
    }
  }

  /**
   * Loads the whole file into memory and lets CameraOrientationHelper read the orientation from
   * the bytes. Returns 0 for an empty path, a missing file or any read error.
   */
  public static int getOrientation(String inputFile) {
    int orientation = 0;

    if (!TextUtils.isEmpty(inputFile)) {
      File file = new File(inputFile);
      if (file.exists()) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] buffer = new byte[1024];

        try
        {
          fis = new FileInputStream(file);
          bos = new ByteArrayOutputStream(1024);
          int size = 0;

          while ((size = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, size);
          }

          orientation = CameraOrientationHelper.getOrientation(bos.toByteArray());
        }
        catch (Exception e) {
          Logger.d("zebra", "Error caught in [Exif getOrientation].", e);
          try
          {
            if (fis != null) {
              fis.close();
            }
            if (bos != null)
              bos.close();
          }
          catch (IOException ioe)
          {
            Logger.d("zebra", "Error caught while close stream [Exif getOrientation].", ioe);
          }
        }
        finally {
          try {
            if (fis != null) {
              fis.close();
            }
            if (bos != null)
              bos.close();
          }
          catch (IOException e) {
            Logger.d("zebra", "Error caught while close stream [Exif getOrientation].", e);
          }
        }
      }
    }
    return orientation;
  }

  /**
   * Maps degrees to the standard EXIF orientation codes: 0 to 1, 90 to 6, 180 to 3 and 270 to 8.
   * Any other degree writes an empty value. Only IOException is caught.
   */
  public static void setOrientation(int degree, String fullFilePath)
  {
    try
    {
      String value = "";
      switch (degree) {
      case 0:
        value = "1";
        break;
      case 90:
        value = "6";
        break;
      case 180:
        value = "3";
        break;
      case 270:
        value = "8";
        break;
      default:
        break;
      }

      ExifInterface exif = new ExifInterface(fullFilePath);
      exif.setAttribute("Orientation", value);
      exif.saveAttributes();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the same picture URI under two actions: the platform NEW_PICTURE action and the
   * camera-app variant.
   */
  public static void broadcastNewPicture(Context context, Uri uri)
  {
    context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));

    context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
  }

  /**
   * Saves the bitmap as PNG under the external storage root and returns the path, or null for a
   * null bitmap. If "<name>.png" exists, "<name>0.png" is used, and that second file is
   * overwritten if it also exists. The stream is closed in finally, and I/O errors reach the
   * caller.
   */
  public static String saveBitmap(String bitmapName, Bitmap mbitmap)
    throws IOException
  {
    String filePath = null;
    FileOutputStream fOut = null;
    try {
      if (mbitmap == null) {
        return filePath;
      }
      filePath = getSDPath() + "/" + bitmapName + ".png";
      File f = new File(filePath);

      if (f.exists()) {
        filePath = getSDPath() + "/" + bitmapName + "0.png";
        f = new File(filePath);
      }
      try
      {
        f.createNewFile();
        fOut = new FileOutputStream(f);
      }
      catch (IOException e) {
        throw e;
      }

      mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
      fOut.flush();
    } finally {
      if (fOut != null)
        fOut.close();
    }

    return filePath;
  }

  /**
   * Returns the external storage root only when its state is "mounted", and null otherwise.
   */
  public static String getSDPath()
  {
    String sdDir = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals("mounted");

    if (sdCardExist) {
      sdDir = Environment.getExternalStorageDirectory().toString();
    }

    return sdDir;
  }

  /**
   * Decodes an image, turns it upright and scales it to fit a target area taken from the Watermark
   * singleton: the camera size when isFirst is true, the viewport size otherwise. Returns null for
   * a missing file or any decode or scaling failure. An unreadable EXIF block leaves the angle at
   * 0.
   */
  public static Bitmap getOrResizeBitmap(String mUri, boolean isFirst)
  {
    Bitmap mBitmap = null;

    int degree = 0;
    try {
      ExifInterface exif = new ExifInterface(mUri);

      if (exif != null) {
        // Only the three rotating orientation codes change the angle; mirrored codes and the
        // default 0 leave the image as stored.
        int attribute = exif.getAttributeInt("Orientation", 0);

        switch (attribute) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
        }
      }
    }
    catch (Exception e) {
    }
    if (!new File(mUri).exists()) {
      return null;
    }
    try
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(mUri, options);
      options.inJustDecodeBounds = false;

      int maxWidth = -1;
      int maxHeight = -1;
      if (isFirst) {
        maxWidth = Watermark.getInstance().cameraWidth;
        maxHeight = Watermark.getInstance().cameraHeight;
      }
      else {
        maxWidth = Watermark.getInstance().viewportWidth;
        maxHeight = Watermark.getInstance().viewportHeight;
      }
      // The shorter target side drives the sample size, which only lowers the decode cost; the
      // exact size is set by the scaling below.
      int widthAndHeight = Math.min(maxWidth, maxHeight);
      options.inSampleSize = com.tencent.zebra.watermark.BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, widthAndHeight, -1);

      Logger.d(TAG, "[getOrResizeBitmap] options.inSampleSize = " + options.inSampleSize);

      mBitmap = BitmapFactory.decodeFile(mUri, options);
      Logger.d(TAG, "[getOrResizeBitmap] after inSampleSize bitmap.Height = " + mBitmap.getHeight() + ", width = " + mBitmap.getWidth());

      Logger.d(TAG, "[getOrResizeBitmap] degree = " + degree);
      if (degree != 0) {
        mBitmap = rotate(mBitmap, degree);
      }

      if (mBitmap == null) {
        return null;
      }

      int bitmapMaxLen = Math.max(mBitmap.getWidth(), mBitmap.getHeight());
      int bitmapMinLen = Math.min(mBitmap.getWidth(), mBitmap.getHeight());

      // Width and height are swapped here, so the bitmap's longer side is fitted to the target
      // height and its shorter side to the target width.
      if (isFirst) {
        maxWidth = Watermark.getInstance().cameraHeight;
        maxHeight = Watermark.getInstance().cameraWidth;
      }
      else {
        maxWidth = Watermark.getInstance().viewportHeight;
        maxHeight = Watermark.getInstance().viewportWidth;
      }

      float scaleH = (float) maxWidth / bitmapMaxLen;
      float scaleW = (float) maxHeight / bitmapMinLen;

      // Using the smaller factor keeps both sides inside the target. Example: with cameraHeight
      // 1920, cameraWidth 1080 and a 1500x2000 bitmap, the factors are 1920/2000 = 0.96 and
      // 1080/1500 = 0.72, so the result is 1080x1440. A smaller bitmap is scaled up by the same
      // rule.
      float scale = Math.min(scaleH, scaleW);
      Matrix mMatrix = new Matrix();
      mMatrix.setScale(scale, scale);

      Bitmap dstBmp = Bitmap.createBitmap((int)(mBitmap.getWidth() * scale), (int)(mBitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);

      // The source is recycled after it is drawn into the new bitmap, so only the scaled copy is
      // returned.
      Canvas mCanvas = new Canvas(dstBmp);
      if (mBitmap != null) {
        mCanvas.drawBitmap(mBitmap, mMatrix, null);
        if (!mBitmap.isRecycled()) {
          Logger.d(TAG, "[getOrResizeBitmap] recycle bitmap");
          mBitmap.recycle();
        }
      }
      mBitmap = dstBmp;
      Logger.d(TAG, "[getOrResizeBitmap] after scale dstBmp.height =" + mBitmap.getHeight() + ", width = " + mBitmap.getWidth());

      Logger.d(TAG, "[getOrResizeBitmap] + End");
    } catch (Exception e) {
      Logger.d(TAG, "Error in decode bitmap", e);
      mBitmap = null;
    }
    return mBitmap;
  }

  /**
   * Rotates about the centre. When a new bitmap is produced, the source is recycled, so callers
   * must use only the returned bitmap. On OutOfMemoryError the source is returned unrotated and
   * CameraActivity.SHOULD_KILL_PROCESS is set. A null source returns null.
   */
  public static Bitmap rotate(Bitmap source, int degree)
  {
    if (source != null) {
      Matrix matrix = new Matrix();
      matrix.setRotate(degree, source.getWidth() / 2.0F, source.getHeight() / 2.0F);
      try
      {
        Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        if (source != bmRotated) {
          source.recycle();
          source = bmRotated;
        }
      } catch (OutOfMemoryError ex) {
        CameraActivity.SHOULD_KILL_PROCESS = true;
        ex.printStackTrace();
      }

    }

    return source;
  }

  /**
   * Returns false when start is 0 or not strictly inside the text, so only positions that split
   * the text into two non-empty parts are checked.
   */
  public static boolean isBoundaryExpressionExist(CharSequence s, int start)
  {
    boolean isContain = false;

    if (start > 0) {
      String str = s.toString();

      char[] ch = str.toCharArray();

      // a high surrogate just before the boundary means an emoji would be split
      if ((str.length() > start) && (ch[(start - 1)] == EXPRESSION_PREFIX))
      {
        return true;
      }
    }

    return isContain;
  }

  public static float getDeviceDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  /**
   * 单独定义图片尺寸
   * 
   */
  public static class BitmapSize {
	
	//图片尺寸
	public int width;
	public int height;
	
	//构造函数
	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
  }
}
