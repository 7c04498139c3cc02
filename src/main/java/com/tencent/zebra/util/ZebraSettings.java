/*
 * Settings holder: text size is 12 after construction, visible starts false.
 */
package com.tencent.zebra.util;

class ZebraSettings
{
  int textSize = -1;
  boolean visible = false;

  public ZebraSettings()
  {
    this.textSize = 12;
  }
}
