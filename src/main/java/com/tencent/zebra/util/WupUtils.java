/*
 * Reads a named value from a UniAttribute, cast to whatever type the caller expects.
 */
package com.tencent.zebra.util;

import com.qq.jce.wup.UniAttribute;

public class WupUtils
{
  public static <T> T getFromUniAttribute(UniAttribute paramUniAttribute, String name)
  {
    return (T)paramUniAttribute.get(name);
  }
}
