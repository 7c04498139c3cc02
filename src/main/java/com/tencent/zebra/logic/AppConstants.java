/*
 * Holds fixed values shared across the app: build and feature flags, platform tags,
 * SharedPreferences file names, a list limit and a request code. DEFAULT_VERSION alone is not
 * final and so can be changed at run time.
 */
package com.tencent.zebra.logic;

public final class AppConstants
{
  public static final boolean DEBUG = false;
  public static String DEFAULT_VERSION = "100.0.0";
  public static final boolean FEATURE_ENABLED = true;
  public static final int LIST_LIMIT = 11;
  public static final String PLATFORM_QQ = "QQ";
  public static final String PLATFORM_QZONE = "QZONE";
  public static final String PREF_DATA_MGR = "MOB_QQ_WMC_data_mgr_prefs";
  public static final String PREF_GLOBAL_CONFIG = "MOB_QQ_WMC_global_config";
  /**
   * Each PREF_* file name in this class begins with this prefix.
   */
  public static final String PREF_PREFIX = "MOB_QQ_WMC_";
  public static final String PREF_SETTING_INFOS = "MOB_QQ_WMC_setting_infos";
  public static final String PREF_ZEBRA_DATA_UPLOAD = "MOB_QQ_WMC_zebra_data_upload";
  public static final int REQUEST_CODE = 1004;
}
