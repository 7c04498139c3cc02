/*
 * Grid adapter for the watermark chooser. It pads the item list to whole rows and shows each
 * watermark's thumbnail, label and selection mark. Thumbnails come from the shared LRU cache by
 * position, then from activity.decodeBitmap. A missing thumbnail gets a download button whose
 * ImageDownloadClickListener starts the download task with this adapter's activity, cache, dialog
 * and thumbSize.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebrasdk.R;

import java.util.List;

class WatermarkGridAdapter extends BaseAdapter {
        final CameraActivity activity;
        /**
         * Keyed by grid position, not by item id, so entries follow the list order this adapter
         * was built with.
         */
        final LruCache bitmapCache;
        final Context context;
        private final int columns;
        final com.tencent.zebra.foundation.widget.StyleableDialog listener;
        private final Context inflaterContext;
        private final List<ValueHolder> items;
        private final String selectedId;
        final int thumbSize;

        public WatermarkGridAdapter(CameraActivity activity, Context inflaterContext, List<ValueHolder> items, int columns, String selectedId, LruCache bitmapCache, int thumbSize, com.tencent.zebra.foundation.widget.StyleableDialog dialogWrapper, Context context) {
            this.activity = activity;
            this.bitmapCache = bitmapCache;
            this.thumbSize = thumbSize;
            this.listener = dialogWrapper;
            this.context = context;
            this.inflaterContext = inflaterContext;
            this.items = items;
            this.columns = columns;
            this.selectedId = selectedId;
        }

        @Override
        public int getCount() {
            int count = this.items.isEmpty() ? 0 : this.items.size();
            if (count == 0) {
                return 0;
            }
            // Rounds the count up to whole rows. For example, 7 items in 3 columns give 7 + 3 - 1
            // = 9 cells, the last two being filler.
            if (count % this.columns == 0) {
                return count;
            }
            return (count + this.columns) - (count % this.columns);
        }

        @Override
        public Object getItem(int position) {
            // Filler positions past the real items return null, and getView treats null as a blank
            // cell.
            if (position >= this.items.size()) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View button;
            GridItemHolder itemHolder;
            // New views get a GridItemHolder stored in their tag, and recycled views reuse it, so
            // each view is inflated and looked up once.
            if (convertView == null) {
                button = LayoutInflater.from(this.inflaterContext).inflate(R.layout.qcamer_zebra_wm_chooser_grid_item, null);
                GridItemHolder holder = new GridItemHolder(this);
                holder.imageView = (ImageView) button.findViewById(R.id.image);
                holder.label = (TextView) button.findViewById(R.id.label);
                holder.button = (TextView) button.findViewById(R.id.button);
                button.setTag(holder);
                itemHolder = holder;
            } else {
                itemHolder = (GridItemHolder) convertView.getTag();
                button = convertView;
            }
            ValueHolder item = (ValueHolder) getItem(position);
            FrameLayout frame = (FrameLayout) button;
            Bitmap thumb = null;
            boolean isBtnHolder;
            boolean needDownload;
            if (item == null) {
                isBtnHolder = true;
            } else {
                isBtnHolder = false;
            }
            boolean selected;
            // Filler cells and items with no value2 text are never selected; otherwise value2 text
            // must equal selectedId.
            if (isBtnHolder) {
                selected = false;
            } else if (TextUtils.isEmpty(item.getValue2Text())) {
                selected = false;
            } else {
                selected = item.getValue2Text().equals(this.selectedId);
            }
            if (isBtnHolder) {
                // A recycled view may hold an earlier item's image, label, mark and button, so all
                // of them are cleared.
                itemHolder.imageView.setImageBitmap(null);
                itemHolder.label.setText(null);
                frame.setForeground(null);
                itemHolder.button.setVisibility(View.GONE);
            } else {
                // Cache first, then decode. A decoded bitmap is put back under the same position.
                thumb = (Bitmap) this.bitmapCache.get(position);
                needDownload = false;
                if (thumb == null) {
                    thumb = activity.decodeBitmap(item, this.thumbSize);
                }
                if (thumb == null) {
                    itemHolder.imageView.setImageBitmap(null);
                    // The button's tag holds the target ImageView, which
                    // ImageDownloadClickListener reads when clicked.
                    itemHolder.button.setTag(itemHolder.imageView);
                    itemHolder.button.setText(activity.getString(R.string.zebra_download));
                    itemHolder.button.setOnClickListener(new ImageDownloadClickListener(this, item, position));
                    itemHolder.button.setVisibility(View.VISIBLE);
                } else {
                    this.bitmapCache.put(position, thumb);
                    itemHolder.imageView.setImageBitmap(thumb);
                    itemHolder.button.setVisibility(View.GONE);
                }
                itemHolder.label.setText(item.getValue3Text());
                // An item with value8 set whose resources are missing counts as needing download,
                // which suppresses the selected mark below.
                if (!TextUtils.isEmpty(item.getValue8()) && !Util.isResExist(this.context, item)) {
                    needDownload = true;
                }
                // The selected mark shows only for a selected item that needs no download; any
                // other cell has its foreground cleared.
                if (!needDownload && selected) {
                    frame.setForeground(this.inflaterContext.getResources().getDrawable(R.drawable.qcamer_zebra_icon_selected));
                    frame.setForegroundGravity(85);
                } else {
                    frame.setForeground(null);
                }
            }
            return button;
        }
    }
