/*
 * Handles the delete choice of an action sheet for one gallery item. It closes the dialog, deletes
 * the item's watermark through the account manager, clears the item's resource path and shows the
 * row's action button again. It then refreshes the list and tells the activity it has a zip to
 * download.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.view.View;

import com.tencent.zebra.foundation.widget.ActionSheetDialog;
import com.tencent.zebra.logic.LogicHub.AccountManager;

class DeleteWatermarkListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final ItemTag tag;
    final ActionSheetDialog dialog;

    DeleteWatermarkListener(GalleryAdapter adapter, ActionSheetDialog dialog, ItemTag tag) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountManager.getInstance().deleteWatermark(tag.item, true);
        tag.item.setResPath(null);
        tag.holder.actionButton.setVisibility(View.VISIBLE);
        if (adapter.activity.isItemInBanner(tag.item)){
            if (adapter.activity.getBannerItemView()!= null){
                adapter.activity.getBannerItemView();
            }
        }
        // The refresh comes after the record and button changes, so the redrawn rows reflect them.
        adapter.notifyDataSetChanged();
        adapter.activity.setHasDownloadZip(true);
    }
}
