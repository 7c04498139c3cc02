/*
 * Caches the icon, name and label views of one location row, so recycled rows skip findViewById.
 */
package com.tencent.zebra.ui.location.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final LocationAdapter adapter;

    ViewHolder(LocationAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView text;
    TextView label;

}
