/*
 * Caches the thumbnail, action button, progress bar and container views of one gallery item row,
 * plus a busy flag that starts false.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 条目视图的ViewHolder
 */
class ItemViewHolder {
    final GalleryAdapter adapter;
    boolean busy;
    ImageView thumbnail;
    ImageButton actionButton;
    ProgressBar progress;
    FrameLayout container;

    ItemViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
        busy = false;
    }
}
