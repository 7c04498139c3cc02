/*
 * Keeps static filter state: getFilter looks a name up in filter_tools and falls back to
 * lensFilter, addUseCount raises a tool's count and stores it in SP under its description, and
 * decodeBitmap reads a raw resource through main_Context into a Bitmap that decodeBitmap2Texture
 * uploads as a GL texture. Loading the class sets lensFilter's icon and tag and runs native
 * initialisation. SP and main_Context are used without null checks, so they must hold values
 * before addUseCount or either decodeBitmap is called.
 */
package com.valtetor.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;

import com.tencent.zebra.camera.android.AppInitializer;
import com.tencent.zebra.camera.secure.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

public class FilterManager
{
  static SharedPreferences SP;
  public static BaseFilterTool default_tool = null;
  private static Context main_Context = null;
  public static boolean mFilterAdded = false;
  private static String mLanguage = "";
  public static final int MOST_USE_FILTER_COUNT = 1;
  public static final int MOST_USE_FILTER_THRESHOLD = 5;
  public static Vector<BaseFilterTool> prefer_filter_tools = null;
  static boolean mPreferFilterChanged = true;
  public static LensFilter lensFilter = new LensFilter();
  
  /**
   * Searched front to back by getFilter, so with duplicate names the earliest entry wins.
   */
  private static Vector<BaseFilterTool> filter_tools = new Vector<>();
  /**
   * Never returns null. A null name, an empty name, the lens filter's name or any name not in
   * filter_tools all yield lensFilter.
   */
  public static BaseFilterTool getFilter(String filterName) {
    BaseFilterTool bft = null;
    // The lens name is tested first, so it maps to lensFilter even when filter_tools holds a tool
    // with the same name.
    if((filterName != null) && filterName.equals(lensFilter.getName()))
    {
    	bft = lensFilter;
    }
    else if ((filterName != null) && filterName.length() > 0) {
      for (int i = 0; i < filter_tools.size(); i++) {
        BaseFilterTool t = (BaseFilterTool)filter_tools.get(i);
        if (t.getName().equals(filterName)) {
          bft = t;
          break;
        }
      }
    }
    if (bft == null)
    {
    	bft = lensFilter;
    }
    return bft;
  }

  public static void addUseCount(BaseFilterTool tool)
  {
    // The count is raised in memory before writing; tools that share a description overwrite one
    // key, and commit writes synchronously.
    tool.useCount += 1;
    SharedPreferences.Editor SPE = SP.edit();
    SPE.putInt(tool.GetDescription(), tool.useCount);
    SPE.commit();
  }

  public static Bitmap decodeBitmap(int pIdResource)
  {
    Bitmap localBitmap = null;
    InputStream localInputStream = main_Context.getResources().openRawResource(pIdResource);
    // The stream is closed before the null check so it is released on both paths; a null byte
    // array returns null without decoding.
    byte[] b = StreamUtils.readAll(localInputStream);
    AppInitializer.closeStream(localInputStream);
    if (b == null) {
      return null;
    } else {
      BitmapFactory.Options Options = new BitmapFactory.Options();
      Options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      localBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, Options);

      return localBitmap;
    }
  }

  public static Bitmap decodeBitmap(int pIdResource, Bitmap.Config pPreferredConfig) {
    Bitmap localBitmap = null;
    InputStream inputStream = main_Context.getResources().openRawResource(pIdResource);
    byte[] b = StreamUtils.readAll(inputStream);
    AppInitializer.closeStream(inputStream);

    if (b == null) {
      return null;
    } else {
      BitmapFactory.Options Options = new BitmapFactory.Options();
      Options.inPreferredConfig = pPreferredConfig;
      localBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, Options);

      return localBitmap;
    }
  }

  public static int decodeBitmap2Texture(int pIdResource) {
    int tmpResult = 0;
    Bitmap localBitmap = decodeBitmap(pIdResource);
    // Returns 0 when decoding gives null or the SDK level is below 8; the GL calls need a current
    // GL context on the calling thread.
    if (localBitmap != null && Build.VERSION.SDK_INT >= 8) {
      int[] arrayOfInt = new int[1];
      arrayOfInt[0] = 0;
      GLES20.glGenTextures(1, arrayOfInt, 0);
      GLES20.glBindTexture(3553, arrayOfInt[0]);
      GLES20.glTexParameterf(3553, 10240, 9728.0F);
      GLES20.glTexParameterf(3553, 10241, 9728.0F);
      GLES20.glTexParameterf(3553, 10242, 33071.0F);
      GLES20.glTexParameterf(3553, 10243, 33071.0F);

      GLUtils.texImage2D(3553, 0, localBitmap, 0);
      // The Bitmap is recycled once uploaded, so the returned texture name is the only handle
      // left.
      localBitmap.recycle();
      tmpResult = arrayOfInt[0];
    }

    return tmpResult;
  }

  public static Vector<BaseFilterTool> getMostUseFilters()
  {
    Vector<BaseFilterTool> result = new Vector<>();
    return result;
  }

  static {
    // Runs when the class is first used, so native initialisation happens before any method here;
    // a later Initialize call runs it again.
    lensFilter.iconId = 0;
	lensFilter.filter_tag = "0001";
    Initialize();
  }

  public static void Initialize()
  {
    FilterAlgorithm.nativeInitialize();
  }

  public static void UnInitialize()
  {
    FilterAlgorithm.nativeUnInitialize();
  }
}
