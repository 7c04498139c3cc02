/*
 * Pairs an item record with the view holder showing it, so click listeners can reach both.
 */
package com.tencent.zebra.ui.gallery.adapter;

import com.tencent.zebra.util.data.database.ItemRecord;

class ItemTag {
    final GalleryAdapter adapter;
    ItemRecord item;
    ItemViewHolder holder;

    ItemTag(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
