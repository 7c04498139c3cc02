/*
 * Plain holder for one photo to save, with its data or bitmap, size, orientation, location, title,
 * URI and a completion callback.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

class PhotoSaveTask
{
  Bitmap bitmap;
  Runnable callback;
  byte[] data;
  int height;
  Location location;
  int orientation;
  String title;
  Uri uri;
  int width;
}
