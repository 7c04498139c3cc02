/*
 * Pairs a bitmap with the gallery activity it belongs to.
 */
package com.tencent.zebra.ui.gallery;

import android.graphics.Bitmap;

class GalleryItemHolder {

    final GalleryActivity mActivity;
    Bitmap bitmap;

    GalleryItemHolder(GalleryActivity activity) {
        mActivity = activity;
    }
}
