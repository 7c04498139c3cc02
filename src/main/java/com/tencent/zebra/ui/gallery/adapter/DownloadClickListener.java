package com.tencent.zebra.ui.gallery.adapter;

import android.view.View;

import com.tencent.zebra.foundation.widget.MenuDialog;
import com.tencent.zebra.logic.config.DataManager;

/**
 * The delete item of the long-press menu: closes the menu, deletes the downloaded watermark and
 * shows the item's download button again.
 */
class DownloadClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final MenuDialog dialog;
    final ItemHolder holder;

    DownloadClickListener(GalleryAdapter galleryAdapter,
            MenuDialog confirmDialog, ItemHolder itemHolder) {
        adapter = galleryAdapter;
        dialog = confirmDialog;
        holder = itemHolder;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        DataManager.getInstance().resetWatermarkItem(holder.item, true);
        // Clearing the resource path makes the item read as not yet downloaded until the download
        // sets it again.
        holder.item.setResPath(null);
        holder.itemView.actionButton.setVisibility(View.VISIBLE);
        if (adapter.activity.isItemInBanner(holder.item) && adapter.activity.getBannerItemView() != null) {
            adapter.activity.getBannerItemView();
        }
        // Redraws every row so the download button and cleared path show at once.
        adapter.notifyDataSetChanged();
        adapter.activity.setHasDownloadZip(true);
    }
}
