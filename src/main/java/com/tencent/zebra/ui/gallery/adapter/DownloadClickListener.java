package com.tencent.zebra.ui.gallery.adapter;

import android.view.View;

import com.tencent.zebra.foundation.widget.ConfirmDialog;
import com.tencent.zebra.logic.config.DataManager;

/**
 * Confirm action for a watermark download: closes the dialog, starts the download and shows the
 * item's loading state.
 */
class DownloadClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final ConfirmDialog dialog;
    final ItemHolder holder;

    DownloadClickListener(GalleryAdapter galleryAdapter,
            ConfirmDialog confirmDialog, ItemHolder itemHolder) {
        adapter = galleryAdapter;
        dialog = confirmDialog;
        holder = itemHolder;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        DataManager.getInstance().downloadWatermark(holder.item, true);
        // Clearing the resource path makes the item read as not yet downloaded until the download
        // sets it again.
        holder.item.setResPath(null);
        holder.itemView.loadingView.setVisibility(0);
        if (adapter.activity.isItemInBanner(holder.item) && adapter.activity.getBannerItemView() != null) {
            adapter.activity.getBannerItemView();
        }
        // Redraws every row so the loading view and cleared path show at once.
        adapter.notifyDataSetChanged();
        adapter.activity.setHasDownloadZip(true);
    }
}
