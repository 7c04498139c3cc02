/*
 * Plain holder pairing a data object with a position and a loaded flag.
 */
package com.tencent.zebra.util;

class CacheEntry
{
  boolean loaded;
  int position;
  Object data;
}
