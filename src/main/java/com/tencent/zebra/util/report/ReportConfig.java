/*
 * Holds the integer and string codes that report records carry. These cover result codes for
 * general and POI requests, first- and second-level operation codes, and string codes for refer
 * source, camera, network, flashlight, watermark special data, text kind and event kind. Every
 * member is a public static final constant, so the class keeps no state and is never instantiated
 * by its own code.
 */
package com.tencent.zebra.util.report;

public class ReportConfig
{
  public static final int REPORT_TIMEOUT = 120000;
  /**
   * Result codes for a general report: 0 is success and each failure has its own value from 1 to
   * 5.
   */
  public static final int RET_SUCCESS = 0;
  public static final int RET_NETWORK_UNAVAILABLE = 1;
  public static final int RET_CONNECTION_TIMEOUT = 2;
  public static final int RET_CONNECTION_FAIL = 3;
  public static final int RET_PARAMS_ERROR = 4;
  public static final int RET_OTHERS = 5;
  /**
   * POI result codes repeat the general codes 0–4, then add LOC_OFF (5) and LOC_NO_LOCATION (6).
   * The catch-all therefore moves to 7, and 5 means something different on each scale, so a bare
   * ret number cannot say which scale it came from.
   */
  public static final int POI_RET_SUCCESS = 0;
  public static final int POI_RET_NETWORK_UNAVAILABLE = 1;
  public static final int POI_RET_CONNECTION_TIMEOUT = 2;
  public static final int POI_RET_CONNECTION_FAIL = 3;
  public static final int POI_RET_PARAMS_ERROR = 4;
  public static final int POI_RET_LOC_OFF = 5;
  public static final int POI_RET_LOC_NO_LOCATION = 6;
  public static final int POI_RET_OTHERS = 7;
  /**
   * First-level operation codes, 1 to 10; ReportInfo.create takes one of these as its first
   * argument.
   */
  public static final int OPL1_LAUNCH_AND_USE = 1;
  public static final int OPL1_PHOTO_SOURCE = 2;
  public static final int OPL1_SAVE_PIC = 3;
  public static final int OPL1_WM_OPERATION = 4;
  public static final int OPL1_BUTTON_CLICK = 5;
  public static final int OPL1_DOWNLOAD = 6;
  public static final int OPL1_LOGIN = 7;
  public static final int OPL1_PIC_SHARE = 8;
  public static final int OPL1_SETTING = 9;
  public static final int OPL1_EXCEPTION = 10;
  /**
   * Second-level codes are not declared in numeric order: 32–35 sit between 4 and 5, the set runs
   * to 48, and 88–90 stand apart, so check the whole list before choosing a new value.
   */
  public static final int OPL2_LAUNCH = 1;
  public static final int OPL2_ACTIVATE = 2;
  public static final int OPL2_LOCAL_PHOTO = 3;
  public static final int OPL2_SHOOT = 4;
  public static final int OPL2_SHOOT_SOUND = 32;
  public static final int OPL2_WEATHER = 33;
  public static final int OPL2_POI = 34;
  public static final int OPL2_TEXT = 35;
  public static final int OPL2_SAVE = 5;
  public static final int OPL2_CANCEL = 6;
  public static final int OPL2_CATEGORY = 7;
  public static final int OPL2_SWITCH_CATEGORY = 8;
  public static final int OPL2_SIGNIN_QQ = 9;
  public static final int OPL2_SIGNIN_XINLANG = 10;
  public static final int OPL2_LOGOUT_QQ = 11;
  public static final int OPL2_LOGOUT_XINLANG = 12;
  public static final int OPL2_SHARE_QZONE = 13;
  public static final int OPL2_SHARE_WEIBO = 14;
  public static final int OPL2_SHARE_XINLANG = 15;
  public static final int OPL2_SHARE_WEIXIN = 16;
  public static final int OPL2_SHARE_FRIENDS = 17;
  public static final int OPL2_SHARE_QQ = 18;
  public static final int OPL2_NEXT_PHOTO = 19;
  public static final int OPL2_BUTTOM_POSITION = 20;
  public static final int OPL2_WATERMARK_POSITION = 21;
  @Deprecated
  public static final int OPL2_NEW_WATERMARK = 22;
  @Deprecated
  public static final int OPL2_NEW_SCENE = 23;
  public static final int OPL2_LOGIN_QQ = 24;
  public static final int OPL2_LOGIN_XINLANG = 25;
  public static final int OPL2_QZONE = 26;
  public static final int OPL2_WEIBO = 27;
  public static final int OPL2_XINLANG = 28;
  public static final int OPL2_WEIXIN = 29;
  public static final int OPL2_FRIENDS = 30;
  public static final int OPL2_FLASHPAGE = 36;
  public static final int OPL2_QQ = 31;
  public static final int OPL2_SCENE_DOWNLOAD = 37;
  public static final int OPL2_WMLIB_LOAD = 38;
  public static final int OPL2_WM_DOWNLOAD = 39;
  public static final int OPL2_EX_SHARE = 40;
  public static final int OPL2_EX_CONFIRM_BLACKLIST = 41;
  public static final int OPL2_EX_CONFIRM_LOW_HARDWARE = 42;
  public static final int OPL2_EX_SHOOT_SDK_EXCEPTION = 43;
  public static final int OPL2_EX_FLASHPAGEPHOTO = 44;
  public static final int OPL2_EX_SERVER_BLACKLIST = 45;
  public static final int OPL2_WM_SHOW_STORYCAMERA_AD = 46;
  public static final int OPL2_SHOW_BANNER = 47;
  public static final int OPL2_PIC_SHOW_STORYCAMERA_AD = 48;
  /**
   * These three reuse 22, 23 and 24, the values of the two deprecated codes above and of
   * OPL2_LOGIN_QQ, so the opl2 number alone does not tell which of them was meant.
   */
  public static final int OPL2_WMLIB_BANNER = 22;
  public static final int OPL2_WM_DOWNLOAD_STORYCAMERA = 23;
  public static final int OPL2_PIC_DOWNLOAD_STORYCAMERA = 24;
  public static final int OPL2_APP_CLICK = 88;
  public static final int OPL2_DOWNLOAD_CLICK = 89;
  public static final int OPL2_DOWNLOAD2_CLICK = 90;
  /**
   * The codes from here on are strings, and the same text recurs across groups ("1" is both
   * REFER_LOGIN_SETTING and REFER_LAUNCH_DEFAULT), so a value only has meaning together with the
   * field it is written to.
   */
  public static final String REFER_LOGIN_SETTING = "1";
  public static final String REFER_LOGIN_SHARE = "2";
  public static final String REFER_LOGIN_OTHER = "3";
  public static final String REFER_LAUNCH_DEFAULT = "1";
  public static final String REFER_LAUNCH_PUSH = "2";
  public static final String REFER_LAUNCH_FROM_OTHER_APP = "3";
  public static final String REFER_LAUNCH_OTHER = "4";
  public static final String CAMERA_FRONT = "0";
  public static final String CAMERA_REAR = "1";
  /**
   * Network codes run from NET_2G "0" to NET_OTHER "4"; NONE and OTHER are declared first but hold
   * the two highest values.
   */
  public static final String NET_NONE = "3";
  public static final String NET_OTHER = "4";
  public static final String NET_2G = "0";
  public static final String NET_3G = "1";
  public static final String NET_WIFI = "2";
  public static final String FLASHLIGHT_AUTO = "0";
  public static final String FLASHLIGHT_OFF = "1";
  public static final String FLASHLIGHT_ON = "2";
  public static final String SPECIAL_SOUND = "0";
  public static final String SPECIAL_SPEED = "1";
  public static final String SPECIAL_ALTITUDE = "2";
  /**
   * TEXT_* and EVENT_* have the same values as the literal "0", "1" and "2" that ReportInfo writes
   * into textid and eventid.
   */
  public static final String TEXT_DEFAULT = "0";
  public static final String TEXT_CUSTOM = "1";
  public static final String TEXT_NET = "2";
  public static final String EVENT_DEFAULT = "0";
  public static final String EVENT_CUSTOM = "1";
  /**
   * String marker for an unknown value, separate from the numeric -999 that ReportInfo uses to
   * mark unset int and long fields.
   */
  public static final String VALUE_UNKNOWN = "-1";
}
