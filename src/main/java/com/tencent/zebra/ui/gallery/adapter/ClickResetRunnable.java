/*
 * Resets the busy flag reached through the view's ItemHolder tag to false when run; the tag must
 * be an ItemHolder, or the cast fails.
 */
package com.tencent.zebra.ui.gallery.adapter;

import android.view.View;

class ClickResetRunnable implements Runnable {
    final GalleryAdapter adapter;
    final View v;

    ClickResetRunnable(GalleryAdapter adapter, View v) {
        this.adapter = adapter;
        this.v = v;
    }

    @Override
    public void run() {
        ItemHolder tag = (ItemHolder) v.getTag();
        tag.itemView.busy = false;
    }

}
