/*
 * Pairs one watermark item with its row's view holder for the creating adapter.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.data.database.WaterMarkItem;

class ItemHolder {
    final GalleryAdapter adapter;
    WaterMarkItem item;
    ItemViewHolder itemView;

    ItemHolder(GalleryAdapter galleryAdapter) {
        adapter = galleryAdapter;
    }
}
