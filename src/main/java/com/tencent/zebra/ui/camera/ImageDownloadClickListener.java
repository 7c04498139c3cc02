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

        ImageDownloadClickListener(WatermarkGridAdapter watermarkGridAdapter, ValueHolder valueHolder, int i) {
            this.adapter = watermarkGridAdapter;
            this.item = valueHolder;
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            Logger.debug(CameraActivity.TAG, "image click and download...");
            new DownloadIconTask(this.adapter.activity, (ImageView) v.getTag(), (TextView) v, this.item, this.adapter.listener, this.adapter.bitmapCache).execute(
                 new Integer[]{Integer.valueOf(this.position), Integer.valueOf(this.adapter.thumbSize)});
        }
    }
