/*
 * Static checks on version values. One accepts a watermark core version string, another accepts a
 * watermark item by its appv value, and getLevel returns a fixed level of 3.
 */
package com.tencent.zebra.util.data.version;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;

public class VersionCheck
{
  private static final String TAG = VersionCheck.class.getSimpleName();
  private static final int CURRENT_LEVEL = 3;
  private static final int MAX_COMPAT_VERSION = 5;

  public static int getLevel()
  {
    return 3;
  }

  /**
   * The string "1.1" and any integer up to 5 pass, for example "6" fails and "2.0" fails because
   * parseInt rejects it. A null argument throws a NullPointerException.
   */
  public static boolean isWmCoreVersionOk(String wmCoreVersion)
  {
    boolean bResult = true;

    if (!wmCoreVersion.equals("1.1")) {
      try {
        int version = Integer.parseInt(wmCoreVersion);
        if (version > 5)
          bResult = false;
      }
      catch (NumberFormatException e)
      {
        Logger.e(TAG, "wmCoreVersion parse error", e);
        bResult = false;
      }
    }

    return bResult;
  }

  public static boolean isDbSupported(WaterMarkItem item)
  {
    // An item is supported when its appv value is at most 5.
    return item.getAppv() <= 5.0F;
  }
}
