/*
 * Holds the label and divider views of a header row, tied to its gallery adapter.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.view.View;
import android.widget.TextView;

class HeaderViewHolder {
    final GalleryAdapter adapter;
    TextView label;
    View divider;

    HeaderViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
