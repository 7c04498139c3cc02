/*
 * Click handler for a grid cell's download button. It starts a DownloadIconTask with the adapter's
 * activity, dialog and bitmap cache, passing the cell position and the adapter's thumbnail size.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.ValueHolder;

class ImageDownloadClickListener implements View.OnClickListener {
        final WatermarkGridAdapter adapter;
        final ValueHolder item;
        final int position;

        ImageDownloadClickListener(WatermarkGridAdapter adapter, ValueHolder item, int position) {
            this.adapter = adapter;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Logger.debug(CameraActivity.TAG, "image click and download...");
            // The clicked view is the TextView button itself. Its tag is the cell's ImageView,
            // which the adapter sets before attaching this listener.
            new DownloadIconTask(this.adapter.activity, (ImageView) v.getTag(), (TextView) v, this.item, this.adapter.listener, this.adapter.bitmapCache).execute(
                 new Integer[]{Integer.valueOf(this.position), Integer.valueOf(this.adapter.thumbSize)});
        }
    }
