/*
 * Holds only four public string constants and no logic; the values, such as "qqplus", are exact
 * tags that must match character for character.
 */
package com.tencent.zebra.util;

public class Constants$FromMarketConstants
{
  public static final String MARKET_LINK = "takephoto";
  public static final String MARKET_QQ_PLUS = "qqplus";
  public static final String MARKET_FROM_PLUS = "qzoneportal";
  public static final String MARKET_FROM_PLUS_SHUOSHUO = "shuoshuo";
}
