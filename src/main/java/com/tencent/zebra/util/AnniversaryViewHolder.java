/*
 * Caches a row's views; for header rows only labelView is set, leaving detailView and checkIcon
 * null.
 */
package com.tencent.zebra.util;

import android.widget.ImageView;
import android.widget.TextView;

class AnniversaryViewHolder {
    ImageView checkIcon;
    TextView detailView;
    TextView labelView;
    final RecordListAdapter adapter;

    AnniversaryViewHolder(RecordListAdapter adapter) {
        this.adapter = adapter;
    }
}
