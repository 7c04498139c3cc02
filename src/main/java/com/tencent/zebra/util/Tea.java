/*
 * Loads the native tea library and declares its encrypt and decrypt calls over byte arrays.
 */
package com.tencent.zebra.util;

public class Tea {
  static {
    System.loadLibrary("tea");  
  }
  public static String key = "TEA_KEY_PLACEHOLDER";
  public native static byte[] encryptUsingTea(byte[] data, int offset, byte[] tkey);

  public native static byte[] decryptUsingTea(byte[] data, int offset, byte[] tkey);
}
