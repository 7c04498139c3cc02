/*
 * Hands a bitmap to an ImageView with a plain setImageBitmap call, with no caching, decoding or
 * threading of its own.
 */
package com.tencent.zebra;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a fetched thumbnail in its view; callers run it on the UI thread.
 */
public class AsyncFetchThumbnailTask {

    public void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
