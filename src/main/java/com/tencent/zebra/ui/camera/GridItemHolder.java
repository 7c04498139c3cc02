/*
 * Holder for one cell's image, label and button views, plus the adapter it belongs to. The view
 * fields start null and are filled by the code that builds the cell.
 */
package com.tencent.zebra.ui.camera;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one grid chooser cell.
 */
class GridItemHolder {
    ImageView imageView;
    TextView label;
    TextView button;

    final WatermarkGridAdapter adapter;

    GridItemHolder(WatermarkGridAdapter adapter) {
        this.adapter = adapter;
    }
}
